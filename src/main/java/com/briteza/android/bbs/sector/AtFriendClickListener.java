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
        // Searches only with a non-empty keyword; offline, the fail layout is shown instead. The
        // values 0 and 8 are View.VISIBLE and View.GONE.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.searchKey = activity.searchText.getText().toString();
            if (!activity.searchKey.isEmpty()) {
                activity.searchText.clearFocus();
                // Marks the load as a refresh, then hides every result layout and shows progress
                // while the task runs.
                activity.isRefresh = true;
                (new AtFriendLoadTask(activity)).execute(new String[]{
                    activity.searchKey
                });
                activity.failLayout.setVisibility(8);
                activity.noDataLayout.setVisibility(8);
                activity.friendList.setVisibility(8);
                activity.progressLayout.setVisibility(0);
                NetworkUtils.hideSoftInput(activity.searchText);
            }
        } else {
            activity.failLayout.setVisibility(0);
            activity.noDataLayout.setVisibility(8);
            activity.friendList.setVisibility(8);
            activity.progressLayout.setVisibility(8);
        }
    }
}
