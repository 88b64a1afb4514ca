/*
 * Posts a paged friend-list request and routes the reply to FriendListResponseHandler, which turns
 * it into messages on the caller's Handler. buildParams records in requestMode whether a keyword
 * was given, and the handler copies that mode into arg2 of its empty, filled and parse-error
 * messages, so the receiver can tell search results from plain listings. Parsed profiles are
 * appended to friendList, which nothing in this class clears, so repeated loads accumulate
 * entries. Each loadFriends call builds a new client that carries the current session cookie.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.FanProfile;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListLoader {
    private Context context;
    private boolean sslEnabled;
    private AsyncHttpClient client;

    private ArrayList<FanProfile> cachedFriends = new ArrayList<FanProfile>();
    Handler handler;
    List<FanProfile> friendList = new ArrayList<FanProfile>();
    /**
     * requestMode is 1 for a plain listing and 2 for a keyword search. It is shared with the
     * response handler, so a second load started before the first reply arrives changes the mode
     * that reply reports.
     */
    int requestMode = 1;

    public FriendListLoader(Context context, Handler handler, boolean ssl) {
        this.context = context;
        this.handler = handler;
        this.sslEnabled = ssl;
    }

    private RequestParams buildParams(int page, int pageSize, String keyword) {
        RequestParams params = new RequestParams();
        params.put("page", Integer.toString(page));
        params.put("count", Integer.toString(pageSize));
        // Any non-null keyword selects mode 2, and null selects mode 1.
        if (keyword != null) {
            requestMode = 2;
        } else {
            requestMode = 1;
        }
        params.put("search_str", keyword);
        return params;
    }

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new FriendListResponseHandler(this);
    }

    public void loadFriends(String url, int page, int pageSize, String keyword) {
        // A new client is made for each call, so the cookie header added below applies to this
        // request only.
        client = HttpClients.newConfiguredClient(sslEnabled);
        RequestParams params = buildParams(page, pageSize, keyword);
        Log.d("myFriendInfoParseData", "friend list is mParams:" + params);
        client.addHeader("cookie", NetworkUtils.getCookie());
        // Logs only whether a cookie is present, not its value.
        Log.e("tag", String.valueOf(NetworkUtils.getCookie() != null));
        client.post(url, params, createResponseHandler());
    }
}
