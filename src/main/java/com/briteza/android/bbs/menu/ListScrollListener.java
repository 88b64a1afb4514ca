package com.briteza.android.bbs.menu;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final BlockFragment fragment;



	ListScrollListener(BlockFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		// When scrolling stops within five rows of the end, for example row 95 of 100, the next
		// page is requested.
		if (paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			if (paramAbsListView.getLastVisiblePosition() >= -5 + paramAbsListView.getCount()) {
				fragment.onLoadMore();
			}
		if (fragment.adapter == null)
			return;
		else {
			// Flinging is flagged on the adapter; any other state clears the flag and redraws the
			// list.
			if (paramInt == SCROLL_STATE_FLING)
				fragment.adapter.setUseCache(true);
			else {
				fragment.adapter.setUseCache(false);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
