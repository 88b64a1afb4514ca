/*
 * On any touch of the view it is attached to, hides the soft keyboard of the input box and also
 * hides the attachment panel.
 */
package com.briteza.android.bbs.letter;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class HideInputTouchListener implements View.OnTouchListener {
    final LetterContentActivity activity;

    HideInputTouchListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        NetworkUtils.hideSoftInput(this.activity.inputBox);
        this.activity.setAttachPanelVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view still handles its own scrolling
        // and clicks.
        return false;
    }
}
