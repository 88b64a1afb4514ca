/*
 * Passes async HTTP callbacks to the owning HttpRequester's listener. A failure calls onError. A
 * success decodes the body bytes with the platform default charset and passes the text to
 * onResult.
 */
package com.briteza.android.bbs.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ResponseHandler extends AsyncHttpResponseHandler{
	final HttpRequester owner;


	ResponseHandler(HttpRequester owner){
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
		owner.listener.onError();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		owner.listener.onResult(result);
	}

}
