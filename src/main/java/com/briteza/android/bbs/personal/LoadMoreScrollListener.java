/*
 * Asks the owner for the next page once scrolling comes to rest near the end of the list.
 */
package com.briteza.android.bbs.personal;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class LoadMoreScrollListener implements OnScrollListener {
	final MessageListFragment owner;
	LoadMoreScrollListener(MessageListFragment messageListFragment) {
		this.owner = messageListFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: with a count of 20, a last visible position of 15 or more calls onLoadMore,
			// which itself decides whether another page exists.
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
