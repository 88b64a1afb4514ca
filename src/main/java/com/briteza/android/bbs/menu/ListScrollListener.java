/*
 * Drives paging and adapter caching for the fragment's list from scroll-state changes.
 */
package com.briteza.android.bbs.menu;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final BlockFragment fragment;



	ListScrollListener(BlockFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// When scrolling stops near the end, it loads more: with 40 items, any last visible
		// position from 35 up triggers onLoadMore.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			if (view.getLastVisiblePosition() >= -5 + view.getCount()) {
				fragment.onLoadMore();
			}
		if (fragment.adapter == null)
			return;
		else {
			// During a fling the adapter uses its cache; any other state turns caching off and
			// redraws the rows.
			if (scrollState == SCROLL_STATE_FLING)
				fragment.adapter.setUseCache(true);
			else {
				fragment.adapter.setUseCache(false);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
