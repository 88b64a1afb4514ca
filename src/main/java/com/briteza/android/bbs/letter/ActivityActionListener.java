/*
 * Routes title-bar events to LetterContentActivity. The left button closes the screen, a tap on
 * the title scrolls the message list back to its first row, and the right button opens or closes
 * the popup menu.
 */
package com.briteza.android.bbs.letter;

import com.briteza.android.bbs.views.TitleBarListener;

class ActivityActionListener implements TitleBarListener {
    final LetterContentActivity activity;

    ActivityActionListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onLeftButtonClick() {
        if (this.activity.model.items.size() == 0) {
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }

    public void onTitleClick() {
        this.activity.listView.setSelection(0);
    }

    public void onRightButtonClick() {
        // The menu counts as closed if the popup was never created or is hidden, so it is shown;
        // otherwise it is dismissed.
        if (this.activity.popupWindow == null || !this.activity.popupWindow.isShowing()) {
            this.activity.showPopupMenu();
        } else {
            this.activity.dismissPopupMenu();
        }
    }
}
