/*
 * Requests the hot forum list from a given URL with the app's cookie header and turns the JSON
 * reply into ForumInfo objects. The reply goes to HotPostResponseHandler, which is given this
 * loader.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPostLoader {

	private Context context;
	Handler handler;
	private AsyncHttpClient httpClient;
	private boolean useCache;
	ArrayList<ForumInfo> hotPosts = new ArrayList<ForumInfo>();

	public HotPostLoader(Context context, Handler handler,
			boolean mNeverSaveVisit) {
		this.context = context;
		this.handler = handler;
		this.useCache = mNeverSaveVisit;
	}

	/**
	 * Returns the array length, not the count added: entries that ForumInfo cannot parse are
	 * skipped, so three entries with one bad one give 3 with two appended. A null list returns 0
	 * and reads nothing.
	 */
	public static int parseHotPosts(JSONArray array,
			ArrayList<ForumInfo> hotPosts) throws JSONException {
		int pageCount = 0;
		if (hotPosts != null) {
			pageCount = array.length();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json1 = array.getJSONObject(i);

				try {
					ForumInfo act = ForumInfo.parseForum(json1);
					if (act != null) {
						hotPosts.add(act);
					}
				} catch (JSONException e) {
				}
			}
		}

		return pageCount;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new HotPostResponseHandler(this);
	}

	public void requestHotPosts(String hotposturl) {
		this.httpClient = HttpClients.newConfiguredClient(this.useCache);

		Log.d("HotPostInfoParseData", "hotpost list reqest url:" + hotposturl);
		TimeLogger.addMessage("HotPost-StartPage", "send hotpost request post begin!");
		// The POST carries no form parameters, only the cookie header from NetworkUtils, and a new
		// client with a 30000 ms timeout is built on each call.
		this.httpClient.addHeader("cookie", NetworkUtils.getCookie());
		this.httpClient.setTimeout(30000);
		this.httpClient.post(hotposturl, createResponseHandler());
	}
}
