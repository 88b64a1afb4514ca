/*
 * Requests a list of thread summaries from a given URL and parses the JSON reply. requestBlockList
 * builds the form parameters and posts them asynchronously with a fresh client.
 * BlockListResponseHandler then parses the body into this loader's blocks list and reports to the
 * handler given here. The constructor's boolean only decides how HttpClients configures the
 * client.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.ThreadSummary;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockListLoader {

	private Context context;
	Handler handler;
	private AsyncHttpClient httpClient;
	private boolean useCache;
	ArrayList<ThreadSummary> blocks = new ArrayList<ThreadSummary>();

	public BlockListLoader(Context context, Handler handler,
			boolean mNeverSaveVisit) {
		this.context = context;
		this.handler = handler;
		this.useCache = mNeverSaveVisit;
	}

	/**
	 * Returns the number of array entries, not the number added: for three entries where one fails
	 * ThreadSummary parsing, it returns 3 and appends 2. A null list returns 0 without reading the
	 * array, and a non-object entry throws from getJSONObject and stops the loop.
	 */
	public static int parseBlocks(JSONArray array, List<ThreadSummary> blocks)
			throws JSONException {
		int pageCount = 0;
		if (blocks != null) {
			pageCount = array.length();

			for (int i = 0; i < array.length(); i++) {
				JSONObject json1 = array.getJSONObject(i);

				try {
					ThreadSummary act = ThreadSummary.parseThreadSummary(json1);
					if (act != null) {
						blocks.add(act);
					}
				} catch (JSONException e) {
				}
			}
		}

		return pageCount;
	}

	private RequestParams buildParams(String action, int page, int count,
			String typeid, String b_fid, String sorttype,
			String banner_block_id) {
		RequestParams params = new RequestParams();

		params.put("action", action);
		params.put("page", Integer.toString(page));
		params.put("count", Integer.toString(count));
		params.put("typeid", typeid);
		params.put("b_fid", b_fid);
		params.put("sorttype", sorttype);
		params.put("banner_block_id", banner_block_id);
		params.add("mobile_width",
				String.valueOf(AppUtils.getScreenWidth(context)));
		params.add("mobile_height",
				String.valueOf(AppUtils.getScreenHeight(context)));
		return params;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new BlockListResponseHandler(this);
	}

	public void requestBlockList(String requestUrl, String action, int page,
			int count, String typeid, String b_fid, String sorttype,
			String banner_block_id) {
		// A new client is created on every call and gets its 30000 ms timeout before post. post
		// returns at once and delivers the reply to the handler from createResponseHandler, which
		// a subclass may override.
		this.httpClient = HttpClients.newConfiguredClient(this.useCache);

		RequestParams params = buildParams(action, page, count, typeid, b_fid,
				sorttype, banner_block_id);

		Log.d("BlockInfoParseData", "block list reqest url:" + requestUrl);
		Log.d("BlockInfoParseData", "block list is mParams:" + params);
		TimeLogger.addMessage("Request-SubBlockList",
				"send sub block request post begin!");
		this.httpClient.setTimeout(30000);
		this.httpClient.post(requestUrl, params, createResponseHandler());
	}
}
