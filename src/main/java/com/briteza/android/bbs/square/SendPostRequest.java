/*
 * Sends a new post to the forum server as an asynchronous form POST and passes the answer to
 * SendPostHandler, which reports through the Handler given at construction. Each sendPost call
 * builds a new client with the session cookie and a 30-second timeout, and records startTime so
 * the handler can log the round trip. Subclasses can replace the response handler through
 * createResponseHandler.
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

import java.util.ArrayList;

public class SendPostRequest {

	private AsyncHttpClient client;
	Context context;
	Handler handler;
	/**
	 * Set by sendPost and by SendPostHandler respectively; both hold epoch milliseconds.
	 */
	long startTime = 0;
	long responseTime = 0;
	private boolean useHttps;

	public SendPostRequest(Context context,Handler handler,boolean useHttps) {
		super();
		this.context = context;
		this.handler = handler;
		this.useHttps = useHttps;
	}
	
     /**
      * Besides the caller's fields, every request carries the mobile_from, bbs_version and
      * mobile_version values from NetworkUtils.
      */
     private RequestParams buildParams(String action, String subject,
			String message, String imgnum, String typeid, String tid,
			ArrayList<String> contentlist) {
          RequestParams mParams = new RequestParams();
          mParams.put("action", action);
          mParams.put("subject", subject);
          mParams.put("message", message);
          mParams.put("imgnum", imgnum);
          mParams.put("typeid", typeid);
          mParams.put("tid", tid);
          mParams.put("contentlist", contentlist);
      	  mParams.put("mobile_from", NetworkUtils.getMobileFrom());
          mParams.put("bbs_version", NetworkUtils.getBbsVersion(context));
   		  mParams.put("mobile_version", NetworkUtils.getMobileVersion());
          return mParams;
     }
     
     protected AsyncHttpResponseHandler createResponseHandler(){
    	 return new SendPostHandler(this);
     }
     	  
	 public void sendPost(String domain,String action,String subject,String message,String imgnum,String typeid,String tid,
			ArrayList<String> contentlist){
		 
        // startTime is taken before the client is built, so the logged elapsed time includes
        // client setup.
        startTime = System.currentTimeMillis();
        client = HttpClients.newConfiguredClient(useHttps);
        client.addHeader("cookie", NetworkUtils.getCookie());
        // The domain argument is used unchanged as the full request URL.
        String url = domain;
       RequestParams mParams = buildParams(action, subject, message, imgnum, typeid, tid, contentlist);
       Log.d("SendPostQuest", "post request url is :" + url);
       Log.d("SendPostQuest", "post request mParams is :" + mParams);
	   TimeLogger.addMessage("Request-SendPost", "sendpost  request post begin!");
       client.setTimeout(30000);
       client.post(url, mParams, createResponseHandler());
	 }
	
}
