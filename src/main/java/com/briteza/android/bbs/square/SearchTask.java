/*
 * Runs one search request off the main thread for SearchActivityNew, posting action search_api
 * with the activity's current page, page size and keyword to threadListUrl. The reply goes to
 * SearchResponseHandler, which reports back through sendToHandler. That method drops messages once
 * the task is cancelled.
 */
package com.briteza.android.bbs.square;

import android.os.AsyncTask;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.briteza.android.bbs.net.ApiRequest;
import com.briteza.android.bbs.utils.NetworkUtils;

class SearchTask extends AsyncTask<Void, Void, Void> {
    final SearchActivityNew activity;

    SearchTask(SearchActivityNew searchactivitynew) {
        super();
        activity = searchactivitynew;
    }

    private RequestParams buildParams(String s, int i, int j, String s1) {
        RequestParams requestparams = new RequestParams();
        requestparams.put("action", s);
        requestparams.put("page", Integer.toString(i));
        requestparams.put("count", Integer.toString(j));
        requestparams.put("srchtxt", s1);
        return requestparams;
    }

    private void requestSearch() {
        // Each run replaces the activity's apiClient with a new ApiRequest, so the activity holds
        // only the latest request.
        activity.apiClient = new ApiRequest(false);
        activity.apiClient.setListener(new SearchResponseHandler(this));
        activity.apiClient.post(SearchActivityNew.threadListUrl,
                buildParams("search_api", activity.currentPage, SearchActivityNew.pageSize, activity.keyword),
                NetworkUtils.getCookie());
    }

    void sendToHandler(Message message) {
        if (!isCancelled()) {
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Exceptions thrown while starting the request are printed and swallowed, so the activity
     * receives no message for them.
     */
    protected Void doInBackground(Void... avoid) {
        try {
            if (!isCancelled()) {
                requestSearch();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void void1) {
        super.onPostExecute(void1);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
