/*
 * Runs a hot-post load off the main thread for HomeFragment. doInBackground builds a new
 * HotPostLoader bound to the fragment's pageHandler and requests the current page, and
 * onPostExecute then clears the fragment's advertLoading flag.
 */
package com.briteza.android.bbs.menu;

import android.os.AsyncTask;

import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.square.HotPostLoader;

import java.util.ArrayList;

class BoardLoadTask extends AsyncTask<Void, Integer, ArrayList<ForumInfo>> {
	final HomeFragment activity;

	BoardLoadTask(HomeFragment homeFragment) {
		super();
		activity = homeFragment;
	}

	protected void finishLoad(ArrayList<ForumInfo> result) {
		super.onPostExecute(result);
		if (activity.advertLoading)
			activity.advertLoading = false;
	}

	protected ArrayList<ForumInfo> loadPosts(Void[] params) {
		try {
			// The loader is stored on the fragment from the background thread and replaces any
			// previous one. Errors are only printed, and the method always returns null.
			activity.guideAdapter = new HotPostLoader(activity.context, activity.pageHandler, false);
			activity.guideAdapter.loadHotPosts(activity.requestUrl, HomeFragment.indexAction, activity.pageIndex, HomeFragment.pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected ArrayList<ForumInfo> doInBackground(Void... params) {
		return loadPosts(params);
	}

	@Override
	protected void onPostExecute(ArrayList<ForumInfo> result) {
		finishLoad(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
