package com.briteza.android.bbs.post;

import android.os.AsyncTask;

import com.briteza.android.bbs.square.SearchRequester;

/**
 * Sends the post content to postUrl off the main thread. It reports no progress and returns no
 * result.
 */
class PostUploadTask extends AsyncTask<Void, Integer, Void> {
	final PostFinalActivity activity;
	PostUploadTask(PostFinalActivity activity_) {
		activity = activity_;
	}

	protected Void runUpload(final Void... params) {
		SearchRequester request = new SearchRequester(activity, activity.postUrl,
				false);
		request.sendPost(activity.postContent);
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runUpload(params);
	}
}
