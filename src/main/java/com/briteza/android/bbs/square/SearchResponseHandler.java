/*
 * Turns the search API reply into handler messages for SearchActivityNew. A failed request sends
 * 70002. A non-empty body is parsed for list_count, the page total and the items. A positive page
 * total sends 70001 with the items and the total, while an empty body, a parse failure or a
 * non-positive total sends 70008. Messages go through SearchTask.sendToHandler, so nothing is
 * delivered once the task is cancelled.
 */
package com.briteza.android.bbs.square;

import android.os.Message;

import com.briteza.android.bbs.net.ApiResponseListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseHandler implements ApiResponseListener {
    final SearchTask task;

    SearchResponseHandler(SearchTask searchtask) {
        super();
        task = searchtask;
    }

    @Override
    public void onError(int i, Header aheader[], byte abyte0[], Throwable throwable) {
        Message message = task.activity.handler.obtainMessage();
        message.what = 70002;
        task.sendToHandler(message);
    }

    @Override
    public void onResponse(int i, Header aheader[], byte abyte0[]) {
        ArrayList<SearchThread> arraylist = new ArrayList<SearchThread>();
        // The bytes are decoded with the platform's default charset.
        String s = new String(abyte0);
        if (!s.equals("")) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                // The list_count value is stored in sortType; if it is not numeric,
                // Integer.valueOf throws NumberFormatException, which is handled like a JSON error.
                task.activity.sortType = Integer.valueOf(jsonobject.getString("list_count"));
                // Returns page_total; for example, "0" leads to 70008 even when the list had
                // entries, while "3" sends the parsed list with arg1 set to 3.
                int j = SearchPage.parseItems(jsonobject, arraylist);
                if (j > 0) {
                    Message message1 = task.activity.handler.obtainMessage();
                    message1.what = 70001;
                    message1.arg1 = j;
                    message1.obj = arraylist;
                    task.sendToHandler(message1);
                } else {
                    Message message2 = task.activity.handler.obtainMessage();
                    message2.what = 70008;
                    task.sendToHandler(message2);
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                Message message = task.activity.handler.obtainMessage();
                message.what = 70008;
                task.sendToHandler(message);
            } catch (NumberFormatException numberformatexception) {
                numberformatexception.printStackTrace();
                Message message = task.activity.handler.obtainMessage();
                message.what = 70008;
                task.sendToHandler(message);
            }
        } else {
            Message message3 = task.activity.handler.obtainMessage();
            message3.what = 70008;
            task.sendToHandler(message3);
        }
    }

}
