/*
 * Asks the notice fragment for the next page once scrolling stops close to the end of the list.
 */
package com.briteza.android.bbs.personal;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SystemScrollListener implements OnScrollListener {
	final SystemNoticeFragment owner;
	SystemScrollListener(SystemNoticeFragment systemNoticeFragment) {
		this.owner = systemNoticeFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: with 20 rows, stopping with position 15 or later visible calls onLoadMore,
			// which decides whether a page is left to load.
			if (view.getLastVisiblePosition() >= view.getCount() - 5) {
				owner.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
