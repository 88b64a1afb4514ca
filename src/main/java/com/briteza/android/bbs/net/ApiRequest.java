/*
 * Sends a POST through a freshly configured loopj client and routes the outcome to an
 * ApiResponseListener through an ApiResponseForwarder built for each request.
 */
package com.briteza.android.bbs.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ApiRequest {

    private AsyncHttpClient client;
    private boolean useAsync;
    /**
     * Package-private so the forwarder can read it. It must be set before a response arrives,
     * since the forwarder calls it without a null check.
     */
    ApiResponseListener listener;

    public ApiRequest(boolean useAsync) {
        this.useAsync = useAsync;
    }

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new ApiResponseForwarder(this);
    }

    public void setListener(ApiResponseListener listener) {
        this.listener = listener;
    }

    public void post(String url, RequestParams requestParams, String cookie) {
        // A new client is built on every call, so headers added here don't carry over to later
        // posts.
        this.client = HttpClients.newConfiguredClient(useAsync);
        if (cookie != null) {
            client.addHeader("cookie", cookie);
        }
        // 30 * 1000 = 30000 ms.
        client.setTimeout(30 * 1000);
        if (requestParams != null) {
            client.post(url, requestParams, createResponseHandler());
        } else {
            client.post(url, createResponseHandler());
        }
    }

}
