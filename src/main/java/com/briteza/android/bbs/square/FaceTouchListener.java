/*
 * On each touch-down, closes the face panel and shows the image grid, leaving the image layout as
 * it is; the event is not consumed.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

class FaceTouchListener implements View.OnTouchListener {
	final SendPostActivity activity;

	FaceTouchListener(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			activity.setFaceLayoutVisibility(View.GONE);
			activity.imageGrid.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
