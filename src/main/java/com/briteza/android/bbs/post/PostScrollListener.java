/*
 * Keeps the page indicator in step with the row at the bottom of the screen and starts loading of
 * neighbouring pages when a touch scroll begins near either end. Row positions map to pages at 20
 * rows per page after headerOffset, counting from startPage + 1.
 */
package com.briteza.android.bbs.post;

import android.widget.AbsListView;

class PostScrollListener implements AbsListView.OnScrollListener {
	int lastVisible;
	final PostFinalActivity activity;

	PostScrollListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onScroll(AbsListView view_, int firstVisibleItem_,
			int visibleItemCount_, int totalItemCount_) {
		// The last two rows are stepped over: with 45 rows, a last visible row of 43 or 44 both
		// become 42.
		this.lastVisible = firstVisibleItem_ + visibleItemCount_ - 1;
		if (this.lastVisible == totalItemCount_ - 2) {
			this.lastVisible--;
		}
		if (this.lastVisible == totalItemCount_ - 1) {
			this.lastVisible -= 2;
		}
		int current = activity.headerOffset();
		if (lastVisible >= current) {
			// Example: headerOffset 1, startPage 2 and lastVisible 42 give 2 + 1 + 40 / 20 = 5;
			// lastVisible equal to headerOffset gives -1 / 20 = 0, so startPage + 1.
			activity.currentPageIndex = activity.startPage + 1
					+ (this.lastVisible - current - 1) / 20;// 当前页面(结束)
		}
		  // A computed page beyond totalPage is not shown.
		  if (activity.currentPageIndex <= activity.totalPage) {
        activity.updatePageInfo(activity.currentPageIndex);
      }
	}

	@Override
	public void onScrollStateChanged(AbsListView listView_, int scrollState_) {
		// 开始触摸滚动时
		if (scrollState_ == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// 判断滚动到顶部
			if (activity.loadMode == 2 && listView_.getFirstVisiblePosition() <= 3) {
				activity.requestPrevPage();
			}
			// Load-more fires only when exactly the second-to-last row is the last one visible.
			if (listView_.getLastVisiblePosition() == listView_.getCount() - 2) {
				activity.onLoadMore();
			}
		}
	}
}
