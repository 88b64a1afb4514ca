/*
 * Switches the result adapter to cache-only avatars while the list flings, and back to normal
 * loading when the fling stops.
 */
package com.briteza.android.bbs.square;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchActivityNew activity;

    SearchScrollListener(SearchActivityNew searchactivitynew) {
        activity = searchactivitynew;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {

    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (activity.resultAdapter == null) {
            return;
        }
        if (i == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.resultAdapter.setCacheFirst(true);
        } else {
            activity.resultAdapter.setCacheFirst(false);
            activity.resultAdapter.notifyDataSetChanged();
        }
    }
}
