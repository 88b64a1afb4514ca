/*
 * Sends the adapter's pending recommend request through SearchRequester on a background thread.
 * The URL is read from accumulatedText when the task runs, not when it is created.
 */
package com.briteza.android.bbs.sector;

import android.os.AsyncTask;

import com.briteza.android.bbs.square.SearchRequester;

class RecommendTask extends AsyncTask<Void, Void, Void> {
    private final SubBlockListAdapter host;

    RecommendTask(SubBlockListAdapter host) {
        this.host = host;
    }

    protected Void postRequest(Void... voids) {
        new SearchRequester(host.context, host.handler, false).sendPost(host.accumulatedText);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return postRequest(params);
    }
}
