/*
 * On click, hides the attach panel and the face panel (8 is View.GONE), then asks the input method
 * to show the keyboard for the reply field. The keyboard request is skipped when the service
 * lookup returns null.
 */
package com.briteza.android.bbs.sector;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SubBlockInputClickListener implements View.OnClickListener {
    final SubBlockActivity activity;

    SubBlockInputClickListener(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public void onClick(View view) {
        activity.attachPanel.setVisibility(View.GONE);
        activity.setFaceVisibility(8);
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.appContext.getSystemService("input_method");
        if (inputmethodmanager != null)
            inputmethodmanager.showSoftInput(activity.replyEdit, 0);
    }
}
