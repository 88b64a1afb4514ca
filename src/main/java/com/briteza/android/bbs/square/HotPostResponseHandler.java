/*
 * Turns the hot-thread HTTP reply into a Message on the owning loader's handler. Success sends
 * what 10000 with the shared posts list. A transport failure, an empty body or a parse error sends
 * 10001, and a parse error also sets arg1 to -1.
 */
package com.briteza.android.bbs.square;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.utils.TimeLogger;

import org.apache.http.Header;
import org.json.JSONArray;

class HotPostResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Gives access to the loader's handler and to its posts list.
     */
    final HotPostLoader owner;
    HotPostResponseHandler(HotPostLoader param) {
        owner = param;
     
    }
    public void onFailure(int i, Header headers[], byte responseBody[], Throwable throwable)
    {
        Object obj = "HotPostInfoParseData";
        String s = "Loading data is failure";
        Log.d(((String) (obj)), s);
        obj = new Message();
        ((Message) (obj)).what = 10001;
        owner.handler.sendMessage(((Message) (obj)));
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onSuccess(int i, Header headers[], byte responseBody[])
    {
        Object obj;
        Message message;
        Log.d("HotPostInfoParseData", "Loading data is success");
        // The bytes are decoded with the platform default charset.
        obj = new String(responseBody);
        Log.d("HotPostInfoParseData", ((String) (obj))); 
        TimeLogger.addMessage("HotPost-StartPage", "send hotpost request onSuccess!");
        Gson gson = new Gson();
        // An empty body is reported as a failure, so the UI always gets a result.
        if (!((String) (obj)).equals("")) {
        	try {
        		JSONArray listdata= new JSONArray((String) obj);
        		// Items are appended to owner.posts, and the message below carries that same list
        		// object.
        		int count = HotPostLoader.parseList(listdata, owner.posts);
        		message = new Message();
                message.what = 10000;
                message.obj = owner.posts;
                owner.handler.sendMessage(message);
        	} catch (Exception e) {
               message = new Message();
               message.what = 10001;
               message.arg1 = -1;
               owner.handler.sendMessage(message);
            }
        } else {
            message = new Message();
            message.what = 10001;
            owner.handler.sendMessage(message);
        }
    }
}
