/*
 * Fetches a page of hot threads by POSTing form parameters to a given URL, and collects the parsed
 * ThreadItem objects in posts. loadHotPosts builds a fresh client with the session cookie and a
 * timeout, then passes the reply to a HotPostResponseHandler. That handler parses the reply into
 * posts and reports the outcome through the handler field.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.ThreadItem;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPostLoader {
	private Context context;
	private AsyncHttpClient client;
    Handler handler;
    /**
     * HotPostResponseHandler appends each successful page to this list, and nothing shown clears
     * it, so repeated loads keep adding to the same list.
     */
    ArrayList<ThreadItem> posts= new ArrayList<ThreadItem>();
    private boolean useCache;

    public HotPostLoader(Context context, Handler handler, boolean useCache) {
        this.context = context;
        this.handler = handler;
        this.useCache = useCache;
    }

    /**
     * Returns the array's length, not the number of items added. Elements that parseThread
     * rejects, either with null or with a JSONException, are skipped, but an element that is not
     * an object makes getJSONObject throw. Example: three objects with one malformed return 3 and
     * add 2.
     */
    public static int parseList(JSONArray jsonArray, ArrayList<ThreadItem> list) throws JSONException{
		// A null list returns 0 before the array is read.
		if (list == null) {
			return 0;
		}
		int count = jsonArray.length();
		for(int i=0;i<jsonArray.length();i++){
		    JSONObject threadData = jsonArray.getJSONObject(i);
            ThreadItem thread = null;
            try {
                thread = ThreadItem.parseThread(threadData);
                if (thread != null) {
                    list.add(thread);
                }
            } catch (JSONException e) {
            }
		}
		return count;
	}

	private RequestParams buildParams(String action, int pageNum, int threadsCount) {
        RequestParams mParams = new RequestParams();
        mParams.put("action", action);
		mParams.put("page", Integer.toString(pageNum));
		mParams.put("count", Integer.toString(threadsCount));
		mParams.add("mobile_width", String.valueOf(AppUtils.getScreenWidth(context)));
		mParams.add("mobile_height", String.valueOf(AppUtils.getScreenHeight(context)));
		return mParams;
	}

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new HotPostResponseHandler(this);
    }
    
    public void loadHotPosts(String url, String action, int pageNum, int threadsCount){
        // A new client is made for every call, so the cookie header and timeout set below apply
        // only to this request.
        client = HttpClients.newConfiguredClient(useCache);

    	RequestParams mParams = buildParams(action, pageNum, threadsCount);
    	Log.d("HotPostInfoParseData", (new StringBuilder()).append("hotpost list reqest url:").append(url).toString());
        Log.d("HotPostInfoParseData", (new StringBuilder()).append("hotpost list is mParams:").append(mParams).toString());
		TimeLogger.addMessage("HotPost-StartPage", "send hotpost request post begin!");
        client.addHeader("cookie", NetworkUtils.getCookie());
        // The value is in milliseconds, so 30000 means 30 seconds.
        client.setTimeout(30000);
        client.post(url, mParams, createResponseHandler());
	}
	

}
