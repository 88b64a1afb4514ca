/*
 * Sends a reply to the forum server as an asynchronous form POST and passes the answer to
 * ReplyResponseHandler, which reports through the Handler given at construction. It follows
 * SendPostRequest with fewer fields and no timing: each sendReply call builds a new client that
 * carries the session cookie and has a 30-second timeout.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

public class SendReplyRequest {
	private AsyncHttpClient client;
	Context context;
	Handler handler;
	private boolean useHttps;
	
	public SendReplyRequest(Context context,Handler handler,boolean useHttps) {
		super();
		this.context = context;
		this.handler = handler;
		this.useHttps = useHttps;
	}
	/**
	 * The action, subject, message and image count are sent together with the same device and
	 * version fields that a new post carries.
	 */
	private RequestParams buildParams(String action, String subject,
			String message, String imgnum) {
		RequestParams mParams = new RequestParams();
        mParams.put("action", action);
        mParams.put("subject", subject);
        mParams.put("message", message);
        mParams.put("imgnum", imgnum);
    	mParams.put("mobile_from", NetworkUtils.getMobileFrom());
		mParams.put("bbs_version", NetworkUtils.getBbsVersion(context));
	    mParams.put("mobile_version", NetworkUtils.getMobileVersion());
		return mParams;
	}  
	/**
	 * Overridable, so a subclass can supply its own response handling.
	 */
	protected AsyncHttpResponseHandler createResponseHandler() {
		return new ReplyResponseHandler(this);
	}
	 
	 /**
	  * domain must be the full endpoint URL; the request is posted to it as given.
	  */
	 public void sendReply(String domain,String action,String subject,String message,String imgnum){
        client = HttpClients.newConfiguredClient(useHttps);
        client.addHeader("cookie", NetworkUtils.getCookie());
        String url = domain;
        RequestParams mParams = buildParams(action, subject, message, imgnum);
      Log.d("SendReplyQuest", "reply request url is :"+url);
      Log.d("SendReplyQuest", "reply request mParams is :"+mParams);
	  TimeLogger.addMessage("Request-ReplyPost", "reply post request post begin!"); 
      client.setTimeout(30000);
      client.post(url, mParams, createResponseHandler());
	 }
}
