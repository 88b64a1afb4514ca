/*
 * On any touch, dismisses the popup if it is showing and hides the reply panel; it returns false
 * so the touched view still receives the event.
 */
package com.briteza.android.bbs.post;

import android.view.MotionEvent;
import android.view.View;

class PostTouchDismissListener implements View.OnTouchListener {
	final PostFinalActivity activity;

	PostTouchDismissListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public boolean onTouch(final View v_, final MotionEvent ev_) {
		if (activity.mPopupWindow != null && activity.mPopupWindow.isShowing()) {
			activity.dismissPopup();
		}
		activity.hideReplyPanel();
		return false;
	}
}
