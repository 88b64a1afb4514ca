/*
 * Starts a friend-list load off the UI thread. doInBackground builds a FriendListLoader tied to
 * the activity's uiHandler, stores it in activity.attachHelper, and asks it for the current page
 * of pageSize friends matching searchKey.
 */
package com.briteza.android.bbs.sector;

import android.os.AsyncTask;

import com.briteza.android.bbs.model.FanProfile;

import java.util.ArrayList;

class AtFriendLoadTask extends AsyncTask<String, Integer, ArrayList<FanProfile>> {
	final AtFriendActivity activity;

	AtFriendLoadTask(AtFriendActivity activity) {
		this.activity = activity;
	}

	protected ArrayList<FanProfile> loadFriends(String... params) {
		try {
			activity.attachHelper = new FriendListLoader(activity,
					activity.uiHandler, false);
			activity.attachHelper.loadFriends(AtFriendActivity.ATFRIEND_URL, activity.currentPage,
					AtFriendActivity.pageSize, activity.searchKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is always null, so onPostExecute receives null; any exception is printed and
		// swallowed.
		return null;
	}

	protected void onFriendsLoaded(ArrayList<FanProfile> result) {
		super.onPostExecute(result);
	}

	@Override
	protected ArrayList<FanProfile> doInBackground(String... params) {
		return loadFriends(params);
	}

	@Override
	protected void onPostExecute(ArrayList<FanProfile> result) {
		onFriendsLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
