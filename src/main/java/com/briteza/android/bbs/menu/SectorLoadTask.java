/*
 * Starts the hot-post request for the block fragment on a background thread. The loader is built
 * with the fragment's refresh handler, so results come back as messages there. The value returned
 * here is always null, so the result is never read. Any exception is printed and swallowed.
 */
package com.briteza.android.bbs.menu;

import android.os.AsyncTask;

import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.sector.HotPostLoader;

import java.util.ArrayList;

class SectorLoadTask extends AsyncTask<Void, Void, ArrayList<ForumInfo>> {

	final BlockFragment fragment;

	SectorLoadTask(BlockFragment fragment) {
		this.fragment = fragment;
	}

	protected ArrayList<ForumInfo> loadSectors(Void... params) {
		try {
			fragment.sectorLoader = new HotPostLoader(fragment.context, fragment.refreshHandler, false);
			fragment.sectorLoader.requestHotPosts(BlockFragment.blockUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onSectorsLoaded(ArrayList<ForumInfo> params) {
		super.onPostExecute(params);
		// alwaysRefresh is cleared once the task finishes, whether the request succeeded or threw.
		if (fragment.alwaysRefresh)
			fragment.alwaysRefresh = false;
	}

	@Override
	protected ArrayList<ForumInfo> doInBackground(Void... params) {
		return loadSectors(params);
	}

	@Override
	protected void onPostExecute(ArrayList<ForumInfo> params) {
		onSectorsLoaded(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
