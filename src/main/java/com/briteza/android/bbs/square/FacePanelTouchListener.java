/*
 * On each touch-down, closes the face panel and restores the image grid and image layout; it
 * returns false so the touched view still handles the event itself.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

class FacePanelTouchListener implements View.OnTouchListener {
	final SendPostActivity activity;

	FacePanelTouchListener(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			activity.setFaceLayoutVisibility(View.GONE);
			activity.imageGrid.setVisibility(View.VISIBLE);
			activity.imageLayout.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
