/*
 * Closes the recommend popup once its delay has passed, but skips the dismiss when the owning
 * adapter's context has become null.
 */
package com.briteza.android.bbs.square;

import android.widget.PopupWindow;

class PopupDismissTask implements Runnable {
    final PopupWindow popupWindow;
    final ExcellentClickListener owner;

    PopupDismissTask(ExcellentClickListener listener, PopupWindow windows) {
        super();
        this.owner = listener;
        this.popupWindow = windows;
    }

    @Override
    public void run() {
        if (this.owner.owner.context != null) {
            this.popupWindow.dismiss();
        }
    }
}
