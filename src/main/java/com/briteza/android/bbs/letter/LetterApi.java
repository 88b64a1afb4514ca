/*
 * Sends private-message requests as POSTs with the stored cookies and a 30 second timeout:
 * fetching the conversation with one user, sending a message, or deleting conversations. Each call
 * builds a fresh client from needLogin, records the caller's tag, and hands the reply to a
 * LetterResponseHandler built around this instance.
 */
package com.briteza.android.bbs.letter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

public class LetterApi
{

	Handler callbackHandler;
	String tag;
	private AsyncHttpClient httpClient;
	private boolean needLogin;
	ArrayList<LetterItem> pendingItems = new ArrayList<LetterItem>();
	int pageIndex = 1;
	LetterItem draft = new LetterItem();
	
	/**
	 * The context is not kept, and needLogin is fixed here and reused for every client created
	 * later.
	 */
	public LetterApi(Context context, Handler callbackHandler, boolean needLogin)
	{
		this.callbackHandler = callbackHandler;
		this.needLogin = needLogin;
	}

	protected AsyncHttpResponseHandler createResponseHandler()
	{
		return new LetterResponseHandler(this);
	}

	public void fetchConversation(String urlAddress, String commUserId, String tag)
	{
		httpClient = HttpClients.newConfiguredClient(needLogin);
		// The tag is overwritten on every call, so while two requests are in flight it holds the
		// latest caller's value.
		this.tag = tag;
		RequestParams requestParams = new RequestParams();
		requestParams.put("touid", commUserId);
		Log.d("LetterParseData", "showmsg  CommUserID is:"+ requestParams);
		// The cookie header is read again on every call, so each request carries whatever cookies
		// are stored at that moment.
		httpClient.addHeader("cookie", NetworkUtils.getCookies());
		httpClient.setTimeout(30000);
		httpClient.post(urlAddress, requestParams, createResponseHandler());
	}



	public void sendMessage(String urlAddress, String content, String pp, String commUserId,String tag)
	{
		httpClient = HttpClients.newConfiguredClient(needLogin);
		httpClient.addHeader("cookie", NetworkUtils.getCookies());

		this.tag = tag;

		RequestParams requestParams = new RequestParams();
		requestParams.put("pmid", pp);
		requestParams.put("msg", content);
		requestParams.put("touid", commUserId);
		Log.d("LetterParseData", "send  param is:"+ requestParams);
		httpClient.setTimeout(30000);
		httpClient.post(urlAddress, requestParams, createResponseHandler());
	}

	public void deleteMessages(String urlAddress, ArrayList<String> uids, String tag)
	{
		httpClient = HttpClients.newConfiguredClient(needLogin);
		httpClient.addHeader("cookie", NetworkUtils.getCookies());
		this.tag = tag;
		RequestParams requestParams = new RequestParams();
		// All uids in the list are sent under the single deluid key.
		requestParams.put("deluid", uids);
		Log.d("LetterParseData", "send  param is:" + requestParams);
		httpClient.setTimeout(30000);
		httpClient.post(urlAddress, requestParams, createResponseHandler());
	}
	
}
