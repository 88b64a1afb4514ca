/*
 * Requests one page of a thread and reports the outcome to a Handler. requestPostPage builds a
 * fresh client carrying the stored cookie and posts the paging parameters. PostPageResponseHandler
 * parses the reply into the shared data object and calls sendSuccess, sendError or sendFailure,
 * which post messages with what codes 10000, 6666661 and 10001.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

public class PostPageRequester {

	private Handler handler;
	 /**
	  * Shared with the response handler, which writes into it. Its floorList is only appended to,
	  * so repeating a request on the same requester accumulates floors.
	  */
	 PostDetailData data = new PostDetailData();
	 Context context;
	 private boolean secure;
	 private AsyncHttpClient client;
	 
	 public PostPageRequester(Context context, Handler handler, boolean secure) {
	        this.context = context;
	        this.handler = handler;
	        this.secure = secure;
	 }
	 
	 /**
	  * err is empty when the reply could not be parsed as JSON.
	  */
	 final void sendError(final String err) {
	        Message message = new Message();
	        message.what = 6666661;
	        message.obj = err;
	        handler.sendMessage(message);
	    }

	    final void sendSuccess() {
	        Message message = new Message();
	        message.what = 10000;
	        // The message carries this requester's own data object, the same instance the handler
	        // filled.
	        message.obj = data;
	        handler.sendMessage(message);
	    }

	    final void sendFailure() {
	        Message message = new Message();
	        message.what = 10001;
	        handler.sendMessage(message);
	    }
	    
	    protected AsyncHttpResponseHandler createResponseHandler() {
	        return new PostPageResponseHandler(this);
	       
	    }
	    
	    public void requestPostPage(String url, String tid, int pageSize,  int page, String lastfloor, int pid) {    
	    	// A new client is built on each call, configured according to the secure flag.
	    	client = HttpClients.newConfiguredClient(secure);
	    	Log.d("Begin send post:", "" + System.currentTimeMillis());
			client.addHeader("cookie", NetworkUtils.getCookie());
			TimeLogger.addMessage("Request-BlockList", "send block request post begin!");
			RequestParams params = new RequestParams();
			params.add("pagesize", String.valueOf(pageSize));
			params.add("page", String.valueOf(page));
			params.add("tid", tid);
			params.add("save_at", "1");
			params.add("pid", String.valueOf(pid));
			params.add("lastfloor", lastfloor);
			params.add("mobile_width", String.valueOf(AppUtils.getScreenWidth(context)));
			params.add("mobile_height", String.valueOf(AppUtils.getScreenHeight(context)));
			// 3*10*1000 gives a 30000 ms, or 30-second, timeout.
			client.setTimeout(3*10*1000);
			client.post(url, params, createResponseHandler());
		}

}
