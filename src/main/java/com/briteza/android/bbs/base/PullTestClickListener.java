/*
 * Debounced test button: it sends the pull-test broadcast at most once per second, keeping the
 * time of the last accepted tap on the activity so it persists between clicks.
 */
package com.briteza.android.bbs.base;

import android.content.Intent;
import android.view.View;

/**
 * The test button asks PullReceiver for an activity push at once; taps within a second of the
 * previous one are ignored.
 */
class PullTestClickListener implements View.OnClickListener {
	final pullTestActivity activity;

	PullTestClickListener(pullTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - activity.lastClickTime < 1000) {
			return;
		}
		activity.lastClickTime = now;
		activity.sendBroadcast(new Intent("com.yulong.android.coolyou.pulltest"));
	}
}
