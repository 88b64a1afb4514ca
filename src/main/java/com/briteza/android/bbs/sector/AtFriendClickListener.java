/*
 * Handles the search button on the friend-picking screen. With a network and a non-empty typed
 * key, it stores the key, starts an AtFriendLoadTask with it and leaves only the progress layout
 * visible. With no network, only the failure layout is shown.
 */
package com.briteza.android.bbs.sector;

import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class AtFriendClickListener implements View.OnClickListener {
    final AtFriendActivity activity;

    AtFriendClickListener(AtFriendActivity atfriendactivity) {
        super();
        activity = atfriendactivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.searchKey = activity.searchText.getText().toString();
            // An empty key does nothing, so the current layouts, focus and keyboard stay as they
            // are.
            if (!activity.searchKey.isEmpty()) {
                activity.searchText.clearFocus();
                activity.isRefresh = true;
                (new AtFriendLoadTask(activity)).execute(new String[]{
                    activity.searchKey
                });
                activity.failLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.GONE);
                activity.friendList.setVisibility(View.GONE);
                activity.progressLayout.setVisibility(View.VISIBLE);
                NetworkUtils.hideSoftInput(activity.searchText);
            }
        } else {
            activity.failLayout.setVisibility(View.VISIBLE);
            activity.noDataLayout.setVisibility(View.GONE);
            activity.friendList.setVisibility(View.GONE);
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
