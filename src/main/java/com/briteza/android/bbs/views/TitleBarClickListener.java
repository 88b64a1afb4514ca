/*
 * Turns clicks on the title bar's views into calls on its TitleBarListener: the left side, the
 * right side, or the title layout. Clicks are ignored while no listener is set.
 */
package com.briteza.android.bbs.views;

import android.view.View;

import com.briteza.android.bbs.R;

class TitleBarClickListener implements View.OnClickListener {
	final TitleBar titleBar;
	
	TitleBarClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	public void onClick(View v) {
		int viewId = v.getId();
		// Ids are compared against the bar's own views, so a button and the text on the same side
		// raise the same callback.
		if (viewId == titleBar.leftButton.getId() || viewId == titleBar.leftTextView.getId()) {
			if (titleBar.listener != null) {
				titleBar.listener.onLeftButtonClick();
			}
		} else if (viewId == titleBar.rightButton.getId() || viewId == titleBar.rightTextView.getId()) {
			if (titleBar.listener != null) {
				titleBar.listener.onRightButtonClick();
			}
		} else if (viewId == R.id.titile_layout) {
			if (titleBar.listener != null) {
				titleBar.listener.onTitleClick();
			}
		}
	}
}
