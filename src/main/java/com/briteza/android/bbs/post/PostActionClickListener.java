/*
 * Dispatches clicks by view id: the back control finishes the activity, the login notice opens
 * login, and the no-data or load-failure views hide the reply panel and reload from page 1. Other
 * ids are ignored.
 */
package com.briteza.android.bbs.post;

import android.view.View;

import com.briteza.android.bbs.R;

class PostActionClickListener implements View.OnClickListener {
	final PostFinalActivity activity;

	PostActionClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(final View v_) {
		int viewId = v_.getId();
		if (viewId == R.id.content_index_goback) {
			activity.finish();
		} else if (R.id.loginNotice == viewId) { // 登录提示
			activity.showLogin();
		} else if (R.id.no_data == viewId || R.id.content_loading_dataprogress_fail == viewId) { // 加载数据失败
			activity.hideReplyPanel();
			activity.loadPage(1, 1);
		}
	}
}
