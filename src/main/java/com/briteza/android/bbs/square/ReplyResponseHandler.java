/*
 * Receives the server's answer to a reply request and forwards it to the requester's handler as a
 * Message. Parsed JSON goes out as message 10006 carrying the error, thread_url and return
 * strings, plus a ReplyPostResult of credit changes when error is "1". A network failure sends
 * 10011 with arg1 1206, and unparsable JSON sends 10011 with arg1 1204.
 */
package com.briteza.android.bbs.square;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.ScoreEntry;
import com.briteza.android.bbs.post.ReplyPostResult;
import com.briteza.android.bbs.utils.TimeLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReplyResponseHandler extends AsyncHttpResponseHandler {
	final SendReplyRequest outer;
	ReplyResponseHandler( SendReplyRequest outer) {
		this.outer=outer;
	}
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		Log.d("SendReplyQuest", "faiure get data.");
		Message msg = new Message();
		msg.what = 10011;
		msg.arg1 = 1206;
		outer.handler.sendMessage(msg);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// The bytes are decoded with the platform default charset.
		final String data = new String(arg2);
		Log.d("SendReplyQuest", data);	
		TimeLogger.addMessage("Request-ReplyPost", "reply post request onSuccess!"); 
		JSONObject jobj;
		try {
			jobj = new JSONObject(data);
			// Missing fields get defaults (error "-1", thread_url empty, and return a localized
			// error string), so the receiver always finds all three keys in the bundle.
			String error = jobj.optString("error", "-1");
			String thread_url = jobj.optString("thread_url", "");
			String msg = jobj.optString("return", outer.context.getResources().getString(R.string.coolyou_http_get_entity_error));
			if(error.equals("1")){
				// On success the credit_change array is required; if it is missing, or any entry
				// lacks credit_name or change_value, the JSONException path sends the 1204 message
				// instead.
				JSONArray credit_change = jobj.getJSONArray("credit_change");
				ReplyPostResult replyPostResult = new ReplyPostResult();
					for (int i = 0; i < credit_change.length(); i++) {
						ScoreEntry scoreInfo = new ScoreEntry();
						JSONObject jo = credit_change.getJSONObject(i);
						String label = jo.getString("credit_name");
						int point = jo.getInt("change_value");
						scoreInfo.label = label;
						scoreInfo.setPoints(point);
						replyPostResult.credits.add(scoreInfo);
					}
					Bundle b = new Bundle();
					b.putString("error", error);
					b.putString("thread_url", thread_url);
					b.putString("return", msg);
					Message m = new Message();
					m.what = 10006;
					m.obj = replyPostResult;
					m.setData(b);
					outer.handler.sendMessage(m);
				}else{
					Bundle b = new Bundle();
					b.putString("error", error);
					b.putString("thread_url", thread_url);
					b.putString("return", msg);
					Message m = new Message();
					m.what = 10006;
					m.setData(b);
					outer.handler.sendMessage(m);
				}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 10011;
			msg.arg1 = 1204;
			outer.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
