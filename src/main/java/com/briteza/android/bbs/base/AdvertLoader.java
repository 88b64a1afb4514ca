/*
 * Fetches the loading-page advert list and downloads each advert image when the local copy is
 * stale. requestLoadingPage posts the advert parameter with a 30-second timeout;
 * AdvertResponseHandler then fills serverMd5, hasPushed, expireTime and cachedMd5 and calls
 * loadAdvertImage for each advert, whose AdvertImageListener writes the file.
 */
package com.briteza.android.bbs.base;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.File;

public class AdvertLoader {

	Context context;

	String serverMd5;

	String hasPushed;

	String expireTime;

	String cachedMd5;

	private AsyncHttpClient httpClient;

	private AppState appSession;

	private boolean secure = false;

	public AdvertLoader(Context context,boolean secure) {
		this.context = context;
		this.appSession = AppState.getInstance();
		this.secure = secure;

	}

	private RequestParams buildParams(String advert) {
		RequestParams params = new RequestParams();
		params.put("advert", advert);
		return params;
	}
	/**
	 * Downloads only when the previous run's MD5 differs from the server's or the cache file is
	 * missing; for example, both "abc" with the file present means no request. cachedMd5 must
	 * already be set, as the response handler does.
	 */
	void loadAdvertImage(String imageUrl,int i) {

		File file = NetworkUtils.getCacheFile(context, "360OS/", "loadpage_advert"+String.valueOf(i));
		if(!cachedMd5.equals(serverMd5) || !file.exists())
			appSession.cache.fetchBitmapWithListener(imageUrl, new AdvertImageListener(this,i));

	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new AdvertResponseHandler(this);

	}

	public void requestLoadingPage(String requestUrl, String advert) {
		httpClient = HttpClients.newConfiguredClient(secure);
		RequestParams params = buildParams(advert);
		Log.d("LoadingPageQuest", "requestUrl:" + requestUrl + "params:" + params);
		httpClient.setTimeout(30000);
		httpClient.post(requestUrl, params, createResponseHandler());
	}

}
