/*
 * Shows the floating block selector once the list has scrolled past its first row, and loads more
 * when scrolling stops near the end. During a fling, the adapter is put into cached mode; in any
 * other state it leaves that mode and refreshes.
 */
package com.briteza.android.bbs.sector;

import android.view.View;
import android.widget.AbsListView;

import com.briteza.android.bbs.utils.AppUtils;

class SubBlockScrollListener implements AbsListView.OnScrollListener {
    final SubBlockActivity activity;

    SubBlockScrollListener(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // With row 1 first, the selector appears only while that row's top is below the negated
        // dipToPx(activity, 0) value.
        if (i == 1) {
            final int top;

            top = activity.listView.getChildAt(0).getTop();
            if (top < -AppUtils.dipToPx(activity, 0.0F)) {
                activity.blockSelectorLayout.setVisibility(View.VISIBLE);
            } else {
                activity.blockSelectorLayout.setVisibility(View.GONE);
            }
        } else if (i == 0) {
            activity.blockSelectorLayout.setVisibility(View.GONE);
        } else if (i > 1) {
            activity.blockSelectorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is idle. Stopping with the last visible row within five of the end calls
        // onLoadMore; for example, row 15 of 20 qualifies because 15 >= 20 - 5.
        if (i == 0 && abslistview.getLastVisiblePosition() >= abslistview.getCount() - 5) {
            activity.onLoadMore();
        }
        if (activity.adapter != null) {
            if (i == 2) {
                activity.adapter.setUseCache(true);
                return;
            }
            activity.adapter.setUseCache(false);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
