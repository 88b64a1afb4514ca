/*
 * Click handler that only calls showProgress on the given AtFriendActivity; any reload that
 * follows is up to the activity.
 */
package com.briteza.android.bbs.sector;

import android.view.View;

class AtFriendRefreshListener implements View.OnClickListener {
    private final AtFriendActivity activity;

    AtFriendRefreshListener(AtFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress();
    }
}
