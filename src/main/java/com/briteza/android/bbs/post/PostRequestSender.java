/*
 * Sends a form POST with idtype, id and tag to a given URL and hands the reply to
 * PostResponseHandler, which reports back through the Handler stored here.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;

public class PostRequestSender {

    Context context;
    Handler handler;
    private AsyncHttpClient httpClient;
    private boolean useCookie;

    public PostRequestSender(Context context, Handler handler, boolean useCookie) {
        this.context = context;
        this.handler = handler;
        this.useCookie = useCookie;
    }

    /**
     * Subclasses can override this to supply another response handler.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new PostResponseHandler(this);
    }

    public void postRequest(String url, String idType, String id, String tag) {
        // A new client is built on each call and replaces the field. The current cookie is added
        // as a header every time, and the timeout is 30 000 ms.
        httpClient = HttpClients.newConfiguredClient(useCookie);
        httpClient.addHeader("cookie", NetworkUtils.getCookie());
        RequestParams para = new RequestParams();
        para.add("idtype", idType);
        para.add("id", id);
        para.add("tag", tag);
        httpClient.setTimeout(30000);
        httpClient.post(url, para, this.createResponseHandler());
    }
}
