/*
 * Click handler that hides the reply attachment panels and then asks the input method manager to
 * show the soft keyboard for the reply text field.
 */
package com.briteza.android.bbs.menu;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputPanelClickListener implements View.OnClickListener {

	final MainActivity activity;

	InputPanelClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View v) {

		activity.attachPanel.setVisibility(View.GONE);
		activity.setAttachPanelVisibility(View.GONE);

		InputMethodManager imm = (InputMethodManager) activity.context
				.getSystemService("input_method");

		if (imm != null)
			imm.showSoftInput(activity.replyEditText, 0);
	}
}
