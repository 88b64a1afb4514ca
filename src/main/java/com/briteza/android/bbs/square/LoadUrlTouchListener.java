/*
 * Closes the activity's open more popup on any touch-down, and returns false so the touched view
 * still handles the touch itself.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

class LoadUrlTouchListener implements View.OnTouchListener{
	
	final LoadUrlActivity activity;

	LoadUrlTouchListener(LoadUrlActivity activity2) {
		activity = activity2;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.morePopup != null && activity.morePopup.isShowing())
				activity.dismissMorePopup();
			break;
		default:
			break;
		}
		return false;
	}
}
