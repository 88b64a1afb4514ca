/*
 * Turns an HTTP reply into a handler message. A successful body is parsed as JSON, and its
 * "result" and "message" strings go to the requester's handler as message 10013. A failure is only
 * logged.
 */
package com.briteza.android.bbs.square;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ExcellentQuestResponseHandler extends AsyncHttpResponseHandler {

	final SearchRequester block;

	ExcellentQuestResponseHandler(SearchRequester searchRequester) {
		block = searchRequester;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable throwable) {
		Log.d("BlockExcellentQuest", "excellent return back failure!");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = new String(responseBody);
		Log.d("BlockExcellentQuest", content);
		// An empty body sends nothing. A body that is not JSON, or that lacks either key, throws
		// inside the try, is printed, and also sends nothing.
		if (!content.equals("")) {
			try {
				JSONObject obj = new JSONObject(content);
				String message = obj.getString("message");
				String result = obj.getString("result");
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("message", message);
				Message msg = new Message();
				msg.what = 10013;
				msg.setData(bundle);
				block.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
