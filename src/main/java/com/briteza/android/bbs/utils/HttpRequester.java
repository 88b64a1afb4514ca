/*
 * Sends POST requests through the async HTTP client and passes each outcome to the registered
 * ResponseListener through a ResponseHandler. Call setListener before post, because the handler
 * reads the listener field when the response arrives.
 */
package com.briteza.android.bbs.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;

public class HttpRequester {

	ResponseListener listener;

	private boolean secure;
	private AsyncHttpClient client;

	public HttpRequester(boolean secure) {
		this.secure = secure;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new ResponseHandler(this);
	}
	
	public void setListener(ResponseListener listener){
		this.listener = listener;
	}
	
	/**
	 * Each call builds a new client, so the secure flag as it is at that moment applies. The
	 * cookie header is added only when useCookies is true.
	 */
	public void post(String url, RequestParams params, Boolean useCookies) {
		client = HttpClients.newConfiguredClient(secure);
		client.setTimeout(30000);//设置超时时间为30s
		if(useCookies){
			client.addHeader("cookie", NetworkUtils.getCookie());
		}
		client.post(url, params, createResponseHandler());
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}
}
