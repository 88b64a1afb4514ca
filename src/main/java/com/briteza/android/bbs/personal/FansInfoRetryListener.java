package com.briteza.android.bbs.personal;

import android.view.View;

@SuppressWarnings("unused")
class FansInfoRetryListener implements View.OnClickListener {
	final FansInfomationActivity activity;

	FansInfoRetryListener(FansInfomationActivity paramFansInfomationActivity) {
		this.activity = paramFansInfomationActivity;
	}

	/**
	 * Tapping the retry view restarts loading through the activity's showLoading.
	 */
	@Override
	public void onClick(View paramView) {
		this.activity.showLoading();
	}
}
