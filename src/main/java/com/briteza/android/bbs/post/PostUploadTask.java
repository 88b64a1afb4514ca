package com.briteza.android.bbs.post;

import android.os.AsyncTask;

import com.briteza.android.bbs.square.SearchRequester;

/**
 * Sends the recommend (+1) request to recommendUrl off the main thread; the answer comes back
 * to the activity's handler as msg 10013.
 */
class PostUploadTask extends AsyncTask<Void, Integer, Void> {
	final PostFinalActivity activity;
	PostUploadTask(PostFinalActivity activity_) {
		activity = activity_;
	}

	protected Void runUpload(final Void... params) {
		SearchRequester request = new SearchRequester(activity.context, activity.handler,
				false);
		request.sendPost(activity.recommendUrl);
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runUpload(params);
	}
}
