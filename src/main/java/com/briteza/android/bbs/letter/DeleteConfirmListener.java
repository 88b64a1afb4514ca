/*
 * Handles the two buttons of the delete-confirmation dialog: one starts a delete request through
 * the activity, the other only closes the dialog.
 */
package com.briteza.android.bbs.letter;

import com.briteza.android.bbs.views.CustomDialog;
import com.briteza.android.bbs.views.SharePanelListener;

class DeleteConfirmListener implements SharePanelListener {
    final LetterContentActivity activity;
    final CustomDialog dialog;

    DeleteConfirmListener(LetterContentActivity activity, CustomDialog customDialog) {
        this.activity = activity;
        this.dialog = customDialog;
    }

    public void showOldPanel() {
        // requestType is set first because LetterLoadTask picks its request from this field, and
        // "delete" maps to the delete action.
        this.activity.requestType = "delete";
        this.activity.dismissPopupMenu();
        this.activity.loadMessages();
        // The dialog may be null, so each dismiss is guarded.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void showMorePanel() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void disableOption() {
    }

    public void enableOption() {
    }
}
