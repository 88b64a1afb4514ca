/*
 * On tap, asks the input method service to show the keyboard for the input box and hides the
 * attachment panel.
 */
package com.briteza.android.bbs.letter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputClickListener implements View.OnClickListener {
    final LetterContentActivity activity;

    ShowInputClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        InputMethodManager keyboard = (InputMethodManager) this.activity.getSystemService("input_method");
        // The service lookup can return null; in that case only the panel is hidden.
        if (keyboard != null) {
            keyboard.showSoftInput(this.activity.inputBox, 0);
        }
        this.activity.setAttachPanelVisibility(View.GONE);
    }
}
