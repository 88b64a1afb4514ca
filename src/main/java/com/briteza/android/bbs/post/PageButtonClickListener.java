/*
 * Previous and next page buttons of the post view: each logs an analytics event and then asks the
 * activity to scroll one page back or forward.
 */
package com.briteza.android.bbs.post;

import android.view.View;

import com.briteza.android.bbs.R;
import com.umeng.analytics.MobclickAgent;

class PageButtonClickListener implements View.OnClickListener {
	final PostFinalActivity activity;

	PageButtonClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(final View v_) {
		// Until detailData is loaded, taps do nothing, and no event is logged.
		if (activity.detailData == null) {
			return;
		}
		switch (v_.getId()) {
		case R.id.back_page:
			MobclickAgent.onEvent(activity.context, "postBackPage");
			activity.scrollToPrevious();
			break;

		case R.id.next_page:
			MobclickAgent.onEvent(activity.context, "postNextPage");
			activity.scrollToNext();
			break;

		default:
			break;
		}
	}
}
