/*
 * On click, asks the input method service to show the keyboard for the reply field, then hides the
 * attach menu and, through setAttachVisibility, the attachment area.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputShowClickListener implements View.OnClickListener {
	final PostFinalActivity activity;

	InputShowClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(final View v_) {
		final InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If the service is unavailable the keyboard step is skipped, but both panels are still
		// hidden.
		if (inputManager != null) {
			// 主动弹起软键盘
			inputManager.showSoftInput(activity.replyEditText, 0);
		}
		activity.attachMenuLayout.setVisibility(View.GONE);
		activity.setAttachVisibility(View.GONE);
	}
}
