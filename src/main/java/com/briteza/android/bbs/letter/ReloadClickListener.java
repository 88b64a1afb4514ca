/*
 * Retries by calling loadMessages again with whatever requestType and currentPage the activity
 * already holds.
 */
package com.briteza.android.bbs.letter;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final LetterContentActivity activity;

    ReloadClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.loadMessages();
    }
}
