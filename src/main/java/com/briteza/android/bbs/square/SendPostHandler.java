/*
 * Receives the server's answer to a new-post request, records when it arrived and forwards the
 * result to the requester's handler. Parsed JSON goes out as message 10003 with the error and
 * return strings, plus tid, thread_url and a serializable list of credit changes when error is
 * "1". A network failure sends 10011 with arg1 1206, and unparsable JSON sends 10011 with arg1
 * 1204. Both callbacks set responseTime on the request so it can be measured against the startTime
 * that sendPost recorded.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.ScoreEntry;
import com.briteza.android.bbs.utils.TimeLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendPostHandler extends AsyncHttpResponseHandler {
	final SendPostRequest outer;
	SendPostHandler(SendPostRequest outer) {
		this.outer=outer;
                              
	}
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		Log.d("SendPostQuest", "conncect is failure");
		if(arg3!=null){
			Log.d("SendPostQuest","arg3 = "+ arg3.toString());
		}
		outer.responseTime = System.currentTimeMillis();
		// Elapsed seconds since the request's startTime; for example, 1500 ms between start and
		// response is logged as 1.5s.
		float elapsedTime = ((float)(outer.responseTime-outer.startTime)/1000f);
		Log.e("SendPostQuest","first elapsed time : "+String.valueOf(elapsedTime)+"s");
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
		final String data = new String(arg2);
		Log.d("SendPostQuest", data);
        outer.responseTime = System.currentTimeMillis();
		float elapsedTime = ((float)(outer.responseTime-outer.startTime)/1000f);
		Log.e("SendPostQuest","first elapsed time : "+String.valueOf(elapsedTime)+"s");
		// Every successful HTTP response, even one whose JSON reports an error, stores its time as
		// lastSendPostTime in the postParamLimit preferences; commit writes the value
		// synchronously.
		SharedPreferences param = outer.context.getSharedPreferences("postParamLimit",Context.MODE_PRIVATE);
		param.edit().putLong("lastSendPostTime", outer.responseTime).commit();
		TimeLogger.addMessage("Request-SendPost", "sendpost  request onSuccess!"); 
		JSONObject jobj;
		try {
			jobj = new JSONObject(data);
			String error = jobj.optString("error", "-1");
			String msg = jobj.optString("return", outer.context.getResources().getString(R.string.coolyou_http_get_entity_error));
			// Unlike the success bundle, the error bundle carries no tid or thread_url, so
			// receivers must expect those keys to be absent.
			if(error.equals("1")){
				//anlaysis
				String tid = jobj.optString("tid", "");
				String thread_url = jobj.optString("thread_url", "");
				// A success without credit_change, or with an entry that lacks credit_name or
				// change_value, throws and is reported as the 1204 message.
				JSONArray credit_change = jobj.getJSONArray("credit_change");
				List<ScoreEntry> currency = new ArrayList<ScoreEntry>();
					for (int i = 0; i < credit_change.length(); i++) {
						ScoreEntry scoreInfo = new ScoreEntry();
						JSONObject jo = credit_change.getJSONObject(i);
						String label = jo.getString("credit_name");
						int point = jo.getInt("change_value");
						scoreInfo.label = label;
						scoreInfo.setPoints(point);
						currency.add(scoreInfo);
					}
					Bundle b = new Bundle();
					b.putString("error", error);
					b.putString("tid", tid);
					b.putString("thread_url", thread_url);
					b.putString("return", msg);
					// ArrayList is Serializable, so the cast holds for this list.
					b.putSerializable("currency", (Serializable)currency);
					TimeLogger.addMessage("Request-SendPost", "sendpost  request analysis complete!");
					Message m = new Message();
					m.what = 10003;
					m.setData(b);
					outer.handler.sendMessage(m);
				}else{
					Bundle b = new Bundle();
					b.putString("error", error);
					b.putString("return", msg);
					Message m = new Message();
					m.what = 10003;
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
