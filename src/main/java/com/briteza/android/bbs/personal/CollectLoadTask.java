/*
 * Builds the paged list request from the activity's type, currentPage and pageSize and posts it
 * off the UI thread. Replies reach the activity, which is set as the requester's listener; they do
 * not come through the task's return value.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.utils.HttpRequester;

import java.util.ArrayList;

class CollectLoadTask extends AsyncTask<Void, Void, ArrayList<SearchThread>> {

    final myCollectActivity activity;

    CollectLoadTask(myCollectActivity activity) {
        this.activity = activity;        
    }

    /**
     * 后台线程中发送收藏列表请求，结果由监听回调处理
     */
    @Override
    protected ArrayList<SearchThread> doInBackground(Void... nothing) {
        // Failures while building or sending the request are printed and swallowed; nothing
        // reports them to the activity.
        try {
            RequestParams params = new RequestParams();
            params.put("action", activity.type);
            params.put("page", Integer.toString(activity.currentPage));
            params.put("count", Integer.toString(myCollectActivity.pageSize));
            // Each run replaces activity.dataHelper with a new requester.
            activity.dataHelper = new HttpRequester(false);
            activity.dataHelper.setListener(activity);
            activity.dataHelper.post(myCollectActivity.apiUrl, params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This always returns null, so onPostExecute receives null.
        return null;
    }

    /**
     * 该方法用于处理doInBackground()方法得到返回值
     */
    @Override
    protected void onPostExecute(ArrayList<SearchThread> decodedThreadList) {
        super.onPostExecute(decodedThreadList);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
