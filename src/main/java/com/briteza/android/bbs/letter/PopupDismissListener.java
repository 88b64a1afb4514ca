/*
 * Opens the delete-confirmation dialog from the popup menu, and only while that popup is showing,
 * so a tap after it has closed does nothing.
 */
package com.briteza.android.bbs.letter;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final LetterContentActivity activity;

    PopupDismissListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.showDeleteDialog();
        }
    }
}
