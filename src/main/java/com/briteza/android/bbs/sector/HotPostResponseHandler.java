/*
 * Reports the hot post request's outcome to the loader's handler. 10000 carries the loader's
 * hotPosts list, and 10001 means no data. A 10001 from a network failure has arg1 0, while an
 * empty or unparsable body sets arg1 to -1.
 */
package com.briteza.android.bbs.sector;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;

class HotPostResponseHandler extends AsyncHttpResponseHandler {
    final HotPostLoader outer;
    HotPostResponseHandler (HotPostLoader loader) { super(); this.outer = loader; }
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		Log.d("HotPostInfoParseData", "Loading data is failure");	
		Message msg = new Message();
		msg.what=10001;
		outer.handler.sendMessage(msg);	
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		Log.d("HotPostInfoParseData", "Loading data is success");
		String serverReturn = new String(arg2);		
		// An empty body is reported like a parse error, so the handler always hears back.
		if (!serverReturn.equals("")) {
			try {
				JSONArray result = new JSONArray(serverReturn);				
				 // The list is cleared before parsing, and the same list object is sent as
				 // msg.obj, so receivers share it with the loader.
				 outer.hotPosts.clear();
				 HotPostLoader.parseHotPosts(result, outer.hotPosts);
				Message msg = new Message();
				msg.what=10000;
				msg.obj = outer.hotPosts;
				outer.handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what=10001;
				msg.arg1 = -1;
				outer.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what=10001;
			msg.arg1 = -1;
			outer.handler.sendMessage(msg);
		}
	}

}
