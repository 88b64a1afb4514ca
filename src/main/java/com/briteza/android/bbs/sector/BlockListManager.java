/*
 * Fetches the sector list over HTTP and keeps it in a static list shared by every instance.
 * requestBlockList records the request type, builds a client and posts with
 * BlockListResponseHandler2. That handler parses the reply, calls updateBlockList and saveList,
 * and reports to the handler given at construction.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockListManager {
	
	/**
	 * Set by requestBlockList and read by the response handler when the reply arrives, so it
	 * reflects the latest call. 550 selects list parsing; any other value selects error-message
	 * parsing.
	 */
	int requestType;	

	/**
	 * Static, so every manager and every caller of getBlockList see the same list. updateBlockList
	 * replaces its contents in place and keeps the reference.
	 */
	public static List<SectorInfo> blockList = new ArrayList<SectorInfo>();
	
	private AsyncHttpClient httpClient;
	
	Handler handler;
	
	List<SectorInfo> sectors = new ArrayList<SectorInfo>();

	
	private AppState cache;
	
	private boolean needLogin;

	public BlockListManager(Context context,Handler handler,boolean needLogin){
		this.handler = handler;
		cache = AppState.getInstance();
		this.needLogin = needLogin;
	}
	
	final void updateBlockList(List<SectorInfo> list) {
		if (blockList == null) {
			blockList = new ArrayList<SectorInfo>();
		}

		if (blockList != null) {
			blockList.clear();
			blockList.addAll(list);
		}
	}
	
	void saveList(List<SectorInfo> list,String ref){
		if (list!=null)
			cache.saveObject((Serializable) list,ref);
	}	
	
	/**
	 * 解析JSon数据
	 * 
	 * @param response
	 * @param forums
	 */
	void parseForums(JSONObject response, ArrayList<ForumInfo> forums) {
		// A sector whose object lacks a forums array only logs the exception and keeps whatever
		// forums were added, normally none.
		try {
			JSONArray forumArray = response
					.getJSONArray("forums");

			HotPostLoader.parseHotPosts(forumArray, forums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected AsyncHttpResponseHandler createResponseHandler() {
		
		return new BlockListResponseHandler2 (this);
	}
	
	public void requestBlockList(String url,int requestPost){
		this.requestType = requestPost;
		httpClient = HttpClients.newConfiguredClient(needLogin);
		// The sector list is public; a follow request (551) must say whose it is.
		httpClient.addHeader("cookie", requestPost == 550 ? null : NetworkUtils.getCookie());
		TimeLogger.addMessage("Request-BlockList", "send block request post begin!");
		// The value is in milliseconds, so this is 30000 ms, or 30 seconds, before a silent server
		// is reported as a failure.
		httpClient.setTimeout(1000*30);
		httpClient.post(url, createResponseHandler());
	}
	
	
	public List<SectorInfo> getBlockList(){
		return blockList;
	}
}
