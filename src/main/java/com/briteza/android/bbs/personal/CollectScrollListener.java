/*
 * Asks the activity for the next page when scrolling stops near the end of the list.
 */
package com.briteza.android.bbs.personal;

import android.widget.AbsListView;

class CollectScrollListener implements AbsListView.OnScrollListener {

    final myCollectActivity activity;

    CollectScrollListener(myCollectActivity activity) {
        this.activity = activity;        
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE, so the check runs once per stop rather than on every
        // scroll frame.
        if (scrollState == 0) {
            int i = view.getLastVisiblePosition();
            // With 30 rows, j is 25, so a last visible index of 25 or more calls onLoadMore. With
            // fewer than 5 rows j is negative, so every stop triggers a load.
            int j = view.getCount() - 5;
            if (i >= j)
                activity.onLoadMore();
        }
    }
}
