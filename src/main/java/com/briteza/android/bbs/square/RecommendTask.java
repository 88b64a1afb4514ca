/*
 * Sends the recommend request off the UI thread: doInBackground posts owner.recommendUrl through a
 * SearchRequester built on the adapter's context and handler, then returns null.
 */
package com.briteza.android.bbs.square;

import android.os.AsyncTask;

class RecommendTask extends AsyncTask {
    final ThreadRowAdapter owner;

    RecommendTask(ThreadRowAdapter adapter) {
        super();
        this.owner = adapter;
    }

    protected Void sendRecommend(Void... params) {
        new SearchRequester(this.owner.context, this.owner.handler, false).sendPost(this.owner.recommendUrl);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRecommend((Void[]) params);
    }

}
