/*
 * Closes TuyaActivity's menu popup on any touch and returns true, which consumes the event so the
 * touched view handles it no further.
 */
package com.briteza.android.bbs.sector;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchDismissListener implements View.OnTouchListener {
    private final TuyaActivity activity;

    PopupTouchDismissListener(TuyaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // menuPopup is dismissed without a null check, so it must exist whenever this listener can
        // fire.
        activity.menuPopup.dismiss();
        return true;
    }
}
