/*
 * Sends a reply as a form POST and hands the response to ReplyPostResponseHandler, which reports
 * the outcome as a Message on the handler given here. Each send builds its own client from
 * HttpClients with the secure flag and attaches the current cookie. It then posts the reply fields
 * along with device and app version fields.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

public class ReplyPostRequest {
    Context context;
    Handler handler;
    private AsyncHttpClient httpClient;
    private boolean secure;

    public ReplyPostRequest(Context context, Handler handler, boolean secure) {
        this.context = context;
        this.handler = handler;
        this.secure = secure;
    }

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new ReplyPostResponseHandler(this);
    }

    /**
     * imgnum carries the joined image ids that ReplyPostTask sets after uploading. post returns at
     * once, and the result comes back only through the response handler, so the 30 second timeout
     * has to be set before it.
     */
    public void send(ReplyPostParams data) {
        this.httpClient = HttpClients.newConfiguredClient(this.secure);
        this.httpClient.addHeader("cookie", NetworkUtils.getCookie());
        String url = data.url;
        RequestParams params = new RequestParams();
        params.put("tid", data.tid);
        params.put("replytype", data.replyType);
        params.put("message", data.message);
        params.put("formattype", data.formatType);
        params.put("replied_user_id", data.repliedUserId);
        params.put("replied_post_id", data.repliedPostId);
        params.put("imgnum", data.imageIds);
        params.put("mobile_from", NetworkUtils.getMobileFrom());
        params.put("bbs_version",
                NetworkUtils.getBbsVersion(this.context));
        params.put("mobile_version", NetworkUtils.getMobileVersion());
        TimeLogger.addMessage("Request-ReplyPost", "reply post request post begin!");
        this.httpClient.setTimeout(30000);
        this.httpClient.post(url, params, createResponseHandler());
    }
}
