/*
 * Sends a search POST with the stored cookie and a 30-second timeout, and reports through the
 * response handler built by createResponseHandler.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;

public class SearchRequester {
	Handler handler;
	private boolean secure;

	private AsyncHttpClient client;

	public SearchRequester(Context ct, Handler handler, boolean isSecure) {
		this.handler = handler;
		this.secure = isSecure;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new ExcellentQuestResponseHandler(this);
	}

	public void sendPost(String url) {
		// A new client is configured on every call, using the secure flag from the constructor; a
		// subclass can override createResponseHandler to change how replies are handled.
		client = HttpClients.newConfiguredClient(secure);
		client.addHeader("cookie", NetworkUtils.getCookie());
		client.setTimeout(30000);
		client.post(url, createResponseHandler());
	}

}
