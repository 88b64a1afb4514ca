/*
 * Posts to the hot-search endpoint and, on success, rebuilds the shared hot-word list in AppState
 * from the returned JSON array. The async flag is passed on to HttpClients to choose the client
 * mode.
 */
package com.briteza.android.bbs.base;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.AppUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the hot search words shown by the search screen into AppState.getHistoryList() (maps with
 * "hotWord" and "uid").
 *
 * The words of apkapi/hotsearch.php on the forum's base URL (a JSON array of {"hotWord","uid"}
 * objects, most searched first) replace the list; a failed request leaves it as it is.
 */
public class HotWordsLoader {

	/** Async (true) or blocking (false) request, as for the other loaders. */
	private final boolean async;

	public HotWordsLoader(boolean async) {
		this.async = async;
	}

	public void load() {
		HttpClients.newConfiguredClient(async).post(AppUtils.getBaseUrl() + "apkapi/hotsearch.php",
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				try {
					// The body is decoded as UTF-8 before parsing; a body that is not a JSON array
					// throws before the clear, so the old list stays.
					JSONArray words = new JSONArray(new String(content, "UTF-8"));
					List<Map<String, Object>> list = AppState.getInstance().getHistoryList();
					// Cleared before the loop; if an element lacks a field, the exception stops
					// the loop and the list keeps only the words parsed so far.
					list.clear();
					for (int i = 0; i < words.length(); i++) {
						JSONObject json = words.getJSONObject(i);
						Map<String, Object> word = new HashMap<String, Object>();
						word.put("hotWord", json.getString("hotWord"));
						word.put("uid", json.getString("uid"));
						list.add(word);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			}
		});
	}
}
