/*
 * Asks MyFansActivity for more rows when scrolling comes to rest (state 0) with the last visible
 * position within five of the item count. For example, count 20 with last visible 15 triggers it.
 */
package com.briteza.android.bbs.personal;

import android.widget.AbsListView;

@SuppressWarnings("unused")
class MyFansScrollListener implements AbsListView.OnScrollListener {
	final MyFansActivity fansActivity;

	MyFansScrollListener(MyFansActivity activity) {
		this.fansActivity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == 0)
				&& (view.getLastVisiblePosition() >= -5
						+ view.getCount()))
			this.fansActivity.onLoadMore();
	}
}
