/*
 * Click handler that calls MyDraftActivity's showLoading, whichever view was tapped.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

@SuppressWarnings("unused")
class MyDraftCancelListener implements View.OnClickListener {
	final MyDraftActivity draftActivity;

	MyDraftCancelListener(MyDraftActivity activity) {
		this.draftActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.draftActivity.showLoading();
	}
}
