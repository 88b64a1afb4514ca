/*
 * On each touch-down in the editor, closes the face panel and shows the image grid and image
 * layout again, while leaving the touch itself to the view.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

class EditorTouchListener implements View.OnTouchListener {
	final SendPostActivity activity;

	EditorTouchListener(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			activity.setFaceLayoutVisibility(View.GONE);
			activity.imageGrid.setVisibility(View.VISIBLE);
			activity.imageLayout.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the event unconsumed, so the touched view still runs its own
		// handling, such as placing the cursor.
		return false;
	}
}
