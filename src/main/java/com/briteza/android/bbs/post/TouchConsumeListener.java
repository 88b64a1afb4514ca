/*
 * Consumes every touch on its view by returning true, so the view's own touch handling never
 * receives it.
 */
package com.briteza.android.bbs.post;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
	final PostFinalActivity activity;

	TouchConsumeListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public boolean onTouch(final View v_, final MotionEvent ev_) {
		// 消费掉该触摸事件
		return true;
	}
}
