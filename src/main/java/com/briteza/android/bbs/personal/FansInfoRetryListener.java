/*
 * Click handler that calls FansInfomationActivity's showLoading, whichever view was tapped.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

@SuppressWarnings("unused")
class FansInfoRetryListener implements View.OnClickListener {
	final FansInfomationActivity activity;

	FansInfoRetryListener(FansInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showLoading();
	}
}
