/*
 * Closes the attach panel and the panel set by setPanelVisibility, then asks the input method
 * service to show the keyboard for replyEdit.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputClickListener implements View.OnClickListener {
    final MoreTopActivity activity;
    ShowInputClickListener (MoreTopActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View arg0) {				
		activity.attachPanel.setVisibility(View.GONE);
		activity.setPanelVisibility(View.GONE);
		InputMethodManager inputManager = (InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case the keyboard is simply not shown.
        if (inputManager != null) {
            inputManager.showSoftInput(activity.replyEdit, 0);
        }
	}

}
