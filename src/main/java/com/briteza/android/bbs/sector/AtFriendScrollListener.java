/*
 * Scroll listener that asks AtFriendActivity for the next page once the list comes to rest with
 * its end in view. onScroll is left empty, so nothing fires while a fling is still moving.
 */
package com.briteza.android.bbs.sector;

import android.widget.AbsListView;

class AtFriendScrollListener implements AbsListView.OnScrollListener {
    private final AtFriendActivity activity;

    AtFriendScrollListener(AtFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. With 20 rows, a last visible position of 18 or 19 triggers
        // and 17 does not, and every idle stop near the end triggers again.
        if (scrollState == 0 && view.getLastVisiblePosition() >= view.getCount() - 2) {
            activity.onLoadMore();
        }
    }
}
