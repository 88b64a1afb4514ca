/*
 * Bridges loopj's callbacks to the owning ApiRequest's listener. Success goes to onResponse, and
 * failure goes to onError after a debug log line; status, headers, body and error pass through
 * unchanged.
 */
package com.briteza.android.bbs.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ApiResponseForwarder extends AsyncHttpResponseHandler {

    /**
     * The listener is read from the owner at callback time, so a setListener call made after post
     * but before the response still takes effect.
     */
    final ApiRequest owner;

    ApiResponseForwarder(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        Log.d("ForumAsyncHttpClient", "Loading data is failure");
        owner.listener.onError(statusCode, headers, responseBody, error);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        owner.listener.onResponse(statusCode, headers, responseBody);
    }
}
