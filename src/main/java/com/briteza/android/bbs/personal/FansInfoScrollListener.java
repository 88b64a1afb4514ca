/*
 * Scroll listener for the fans info list. It asks FansInfomationActivity for more data near the
 * end of the list and switches the adapter's image-cache flag by scroll state.
 */
package com.briteza.android.bbs.personal;

import android.widget.AbsListView;

@SuppressWarnings("unused")
class FansInfoScrollListener implements AbsListView.OnScrollListener {
	final FansInfomationActivity activity;

	FansInfoScrollListener(FansInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// State 0 is idle. When scrolling stops with the last visible position within five of the
		// count, onLoadMore runs; for example, count 30 and last visible 25 triggers it.
		if ((scrollState == 0)
				&& (view.getLastVisiblePosition() >= -5
						+ view.getCount()))
			this.activity.onLoadMore();
		if (this.activity.adapter != null) {
			// state 2 is a fling
			if (scrollState == 2) {
				this.activity.adapter.setUseImageCache(true);
			} else {
				// Any state other than a fling clears the flag and redraws the rows.
				this.activity.adapter.setUseImageCache(false);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
