package com.briteza.android.bbs.menu;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputPanelClickListener implements View.OnClickListener {

	final MainActivity activity;

	InputPanelClickListener(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}

	/**
	 * Hides the attachment panel and the expression panel, then asks for the soft keyboard on the
	 * reply box.
	 */
	public void onClick(View paramView) {

		activity.attachPanel.setVisibility(View.GONE);
		activity.setAttachPanelVisibility(View.GONE);

		// getSystemService may return null, which is why the result is checked.
		InputMethodManager localInputMethodManager = (InputMethodManager) activity.context
				.getSystemService("input_method");

		if (localInputMethodManager != null)
			localInputMethodManager.showSoftInput(activity.replyEditText, 0);
	}
}
