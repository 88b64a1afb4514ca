package com.briteza.android.bbs.menu;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final HomeFragment owner;

    ScrollListener(HomeFragment tcf) {
        owner = tcf;
    }

    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * When scrolling stops within 5 rows of the end, the next page is requested; while flinging the
     * adapter shows only cached images, and at rest it fetches them.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 5) {
            // 加载更多数据
            owner.onLoadMore();
        }
        if (owner.threadAdapter != null) {
            if (scrollState == SCROLL_STATE_FLING) {
                owner.threadAdapter.setLoadImages(true);
            } else {
                owner.threadAdapter.setLoadImages(false);
                // Redraws rows once motion stops so images apply the new setting.
                owner.threadAdapter.notifyDataSetChanged();
            }
        }
    }
}
