/*
 * Runs the block-list request off the UI thread: doInBackground delegates to loadBlocks, which
 * asks the activity's sector manager for the list from the block forum URL.
 */
package com.briteza.android.bbs.square;

import android.os.AsyncTask;

import com.briteza.android.bbs.utils.AppUtils;

class BlockLoadTask extends AsyncTask<Void, Void, Void> {

	final SendPostActivity activity;

	BlockLoadTask(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	protected Void loadBlocks(Void... args) {
		activity.sectorManager.requestBlockList(
				AppUtils.getBlockForumUrl(activity.appContext),
				550);

		return null;
	}

	@Override
	protected Void doInBackground(Void[] params) {
		return loadBlocks(params);
	}
}
