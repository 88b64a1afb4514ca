/*
 * Posts a version and thread id to a given address and hands the outcome to the caller's Handler.
 * Each postRequest builds a fresh client, adds the stored cookie and a 30000 ms timeout, and
 * passes a response handler from createResponseHandler. sendResult sends what 10000 with the items
 * list, and sendError sends what 10001 with no payload.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

public class InfoListLoader {
	private AsyncHttpClient client;
	/**
	 * Sent by reference rather than copied, so the receiver of the message sees the same list this
	 * loader fills.
	 */
	ArrayList<InfoItem> items = new ArrayList<InfoItem>();
	private Handler handler;
    private boolean secure;
	private Context context;

	public InfoListLoader(Context context, Handler handler, boolean secure) {
		this.handler = handler;
		this.context = context;
        this.secure = secure;
	}

	final void sendResult() {
		Message msg = new Message();
		msg.what = 10000;
		msg.obj = items;
		handler.sendMessage(msg);
	}

	final void sendError() {
		Message msg = new Message();
		msg.what = 10001;
		handler.sendMessage(msg);
	}

	/**
	 * Protected so a subclass can supply a different response handler; the default one is built
	 * with this loader.
	 */
	protected AsyncHttpResponseHandler createResponseHandler() {
		return new PostContentResponseHandler(this);
	}

	/**
	 * request by post
	 * 
	 * @param url
	 * @param version
	 * @param tid
	 */
	public void postRequest(String url, String version,String tid) {
		// set client
		client = HttpClients.newConfiguredClient(secure);
		// set cookie 
		client.addHeader("cookie", NetworkUtils.getCookie());
		RequestParams requestParams = new RequestParams();
		requestParams.add("version", version);
		requestParams.add("tid", tid);
		client.setTimeout(30 * 1000);
		client.post(url, requestParams, createResponseHandler());
	}
}
