/*
 * Forwards each upload progress callback to SendPostTask as a two-element array of index and
 * count, so publishProgress carries it to the UI thread.
 */
package com.briteza.android.bbs.square;

import com.briteza.android.bbs.imageupload.UploadListener;

class SendPostProgressBridge implements UploadListener {

	final SendPostTask task;

	SendPostProgressBridge(SendPostTask sendPostTask) {
		task = sendPostTask;
	}

	@Override
	public void onProgress(int index, int count) {
		task.reportProgress(new Integer[] { index, count });

	}

}
