/*
 * Turns the block list reply into handler messages. For request type 550 it builds one SectorInfo
 * per array entry, replaces the manager's static list, saves it under the key "block" and sends
 * it. For any other type the body is read as a JSON object and its message field is reported.
 */
package com.briteza.android.bbs.sector;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for requestBlockList. It sends message 10008 with the list, 552 with the
 * server's message text, or 553 when that error body cannot be parsed or the request fails.
 */
class BlockListResponseHandler2 extends AsyncHttpResponseHandler {
    final BlockListManager outer;
    BlockListResponseHandler2 (BlockListManager manager) { super(); this.outer = manager; }
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if(outer.handler!=null){
			Message msg = new Message();
			msg.what = 553;
			outer.handler.sendMessage(msg);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// new String(byte[]) decodes the body with the platform default charset.
		String serverReturn = new String(arg2);
		// 550 is the block list request type
		if (outer.requestType == 550) {
			TimeLogger.addMessage("Request-BlockList", "send block request onSuccess!");
			try {
				JSONArray result = new JSONArray(serverReturn);
				// An empty array returns here without sending any message, so the handler hears
				// nothing and the old list stays.
				if (result!=null && result.length()>0){
					List<SectorInfo> list = new ArrayList<SectorInfo>();
					for(int i = 0; i < result.length(); i++){
					    JSONObject object = result.getJSONObject(i);
					    SectorInfo sector = new SectorInfo();
					    sector.name = object.getString("name");
					    // Fills sector.forums in place from this entry's forums array.
					    outer.parseForums(object, sector.forums);					    
						list.add(sector);
					}
					if(list.size()!= 0){
						outer.updateBlockList(list);
					}
				}else
					return;
				
			} catch (JSONException e) {
				// A parse error partway through leaves the static list unchanged, yet the code
				// below still sends the previously held list with 10008.
				e.printStackTrace();
			}
			TimeLogger.addMessage("Request-BlockList", "send block request analysis complete!");
			if(outer.blockList!=null && outer.blockList.size()>0){
				if(outer.sectors == null){
					outer.sectors = new ArrayList<SectorInfo>();
				}
				// sectors becomes the same object as the static list; no copy is made.
				outer.sectors = outer.blockList;
				outer.saveList(outer.sectors,"block");
			}
			
			
			if(outer.handler!=null){				
				Message msg = new Message();
				msg.what = 10008;
				msg.obj = outer.blockList;
				outer.handler.sendMessage(msg);
			}
		
		} else {
			try {
				if(outer.handler!=null){
					// Non-550 replies are read only when a handler exists, so without one the body
					// is ignored.
					JSONObject result = new JSONObject(serverReturn);	
					String error = result.getString("message");			
					Message msg = new Message();
					msg.what = 552;
					msg.obj = error;
					outer.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 553;
				outer.handler.sendMessage(msg);
			}
		}
	}

}
