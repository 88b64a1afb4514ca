/*
 * Turns the block-list HTTP reply into handler messages. A failure sends what 10001. A body that
 * parses as a JSON array is appended to loader.blocks and sent as obj with what 10000. A body that
 * is a JSON object instead has its numeric "error" value sent in arg1 with what 10009. An empty
 * body sends nothing.
 */
package com.briteza.android.bbs.sector;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.utils.TimeLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlockListResponseHandler extends AsyncHttpResponseHandler {
	final BlockListLoader loader;

	BlockListResponseHandler(BlockListLoader loader) {
		this.loader = loader;
	}

	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Log.d("BlockInfoParseData", "Loading data is failure");
		Message m = new Message();
		m.what = 10001;
		this.loader.handler.sendMessage(m);
	}

	public void onStart() {
		super.onStart();
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Log.d("BlockInfoParseData", "Loading data is success");
		TimeLogger.addMessage("Request-SubBlockList",
				"send sub block request onSuccess!");
		String response = new String(responseBody);
		if (!response.equals("")) {
			try {
				JSONArray object = new JSONArray(response);
				// Entries are appended, and nothing in this handler or BlockListLoader clears
				// blocks, so the obj sent is the loader's own list, shared with it.
				BlockListLoader.parseBlocks(object, this.loader.blocks);
				Log.d("BlockInfoParseData", "mSubBlockDataList:"
						+ this.loader.blocks.size());
				TimeLogger.addMessage("Request-SubBlockList",
						"send sub block request analysis success!");
				Message m = new Message();
				m.what = 10000;
				m.obj = this.loader.blocks;
				this.loader.handler.sendMessage(m);
			} catch (Exception e) {
				try {
					JSONObject object2 = new JSONObject(response.toString());
					String result = object2.getString("error");
					Message m = new Message();
					m.what = 10009;
					m.arg1 = Integer.valueOf(result).intValue();
					this.loader.handler.sendMessage(m);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
