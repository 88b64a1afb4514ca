/*
 * Closes the given PopupWindow when run; ExcellentClickListener posts it with an 800 ms delay to
 * remove the praise popup.
 */
package com.briteza.android.bbs.sector;

import android.widget.PopupWindow;

class PopupDismissRunnable implements Runnable {
    final ExcellentClickListener host;
    private final PopupWindow window;

    PopupDismissRunnable(ExcellentClickListener host, PopupWindow window) {
        this.host = host;
        this.window = window;
    }

    @Override
    public void run() {
        window.dismiss();
    }
}
