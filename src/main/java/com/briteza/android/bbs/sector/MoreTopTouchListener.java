/*
 * On any touch, hides the quick reply layout and the keyboard, then returns false so the touch
 * still reaches the view's normal handling.
 */
package com.briteza.android.bbs.sector;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class MoreTopTouchListener implements View.OnTouchListener {
    final MoreTopActivity activity;
    MoreTopTouchListener (MoreTopActivity activity) { this.activity = activity; }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.quickPostLayout != null) {
			activity.quickPostLayout.setVisibility(View.GONE);
			NetworkUtils.hideSoftInput(activity.replyEdit);
		}
		return false;
	}

}
