package com.briteza.android.bbs.personal;

import android.widget.AbsListView;

@SuppressWarnings("unused")
class FansInfoScrollListener implements AbsListView.OnScrollListener {
	final FansInfomationActivity activity;

	FansInfoScrollListener(FansInfomationActivity paramFansInfomationActivity) {
		this.activity = paramFansInfomationActivity;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		// When scrolling settles to idle (0) with the last visible row within five of the end, the
		// next page is requested. For example, row 15 of 20 triggers it.
		if ((paramInt == 0)
				&& (paramAbsListView.getLastVisiblePosition() >= -5
						+ paramAbsListView.getCount()))
			this.activity.onLoadMore();
		// Row updates are paused only during a fling. Every other state redraws the adapter.
		if (this.activity.adapter != null) {
			// state 2 is a fling
			if (paramInt == 2) {
				this.activity.adapter.setUseImageCache(true);
			} else {
				this.activity.adapter.setUseImageCache(false);
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
