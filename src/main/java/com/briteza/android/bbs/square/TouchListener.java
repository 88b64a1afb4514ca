/*
 * Closes the screen's popup menu when a touch starts while the menu is showing. Returning false
 * leaves the touch to the view's own handling, such as scrolling.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

  /**
   * Touch event listener.
   */
class TouchListener implements View.OnTouchListener {
	final StartWebView outer;

	TouchListener( StartWebView outer) {
		this.outer=outer;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Dismiss popup menu.
			if (outer.popupWindow != null && outer.popupWindow.isShowing()) {
				outer.dismissPopupMenu();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
  }
