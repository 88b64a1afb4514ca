package com.briteza.android.bbs.personal;

import android.widget.AbsListView;

@SuppressWarnings("unused")
class MyFansScrollListener implements AbsListView.OnScrollListener {
	final MyFansActivity fansActivity;

	MyFansScrollListener(MyFansActivity activity) {
		this.fansActivity = activity;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		// Once scrolling stops with the last visible row within five of the end, the next page is
		// requested. For example, row 15 of 20 triggers it.
		if ((paramInt == 0)
				&& (paramAbsListView.getLastVisiblePosition() >= -5
						+ paramAbsListView.getCount()))
			this.fansActivity.onLoadMore();
	}
}
