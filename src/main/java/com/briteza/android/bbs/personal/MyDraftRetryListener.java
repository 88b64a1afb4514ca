package com.briteza.android.bbs.personal;

import android.view.View;

@SuppressWarnings("unused")
class MyDraftRetryListener implements View.OnClickListener {
	final MyDraftActivity draftActivity;

	MyDraftRetryListener(MyDraftActivity activity) {
		this.draftActivity = activity;
	}

	/**
	 * The retry view reloads the drafts through showListState.
	 */
	@Override
	public void onClick(View v) {
		this.draftActivity.showListState();
	}
}
