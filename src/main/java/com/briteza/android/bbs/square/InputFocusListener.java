package com.briteza.android.bbs.square;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

  /**
   * Edit text click listener: hides the attach panels and shows the soft keyboard.
   */
  class InputFocusListener implements View.OnClickListener {

/**
 * The attach and emotion panels are hidden first so they do not stay open beside the keyboard.
 */
final StartWebView outer;

	InputFocusListener(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.attachPanel.setVisibility(View.GONE);
		outer.setAttachPanelVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) outer.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(outer.replyEditText, 0);
		}
	}
  }
