/*
 * A long press on the back button goes to the first page and one on the next button goes to the
 * last page, scrolling when that page is already loaded and reloading otherwise.
 */
package com.briteza.android.bbs.post;

import android.view.View;

import com.briteza.android.bbs.R;

class PageButtonLongClickListener implements View.OnLongClickListener {
	final PostFinalActivity activity;

	PageButtonLongClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public boolean onLongClick(final View v_) {
		int id = v_.getId();
		if (R.id.back_page == id) {
			// startPage 0 means page 1 is already in the list, so it only scrolls to the top.
			if (activity.startPage == 0) {
				activity.listView.setSelection(0);
			} else {
				activity.postId = 0;
				activity.loadPage(1, 1);
			}
		} else if (R.id.next_page == id) {
			// endPage equal to totalPage + 1 means the last page is loaded; otherwise postId is
			// cleared and the last page is loaded.
			if (activity.endPage == activity.totalPage + 1) {
				activity.listView.setSelection(activity.listView.getBottom());
			} else {
				activity.postId = 0;
				activity.loadPage(activity.totalPage, 1);
			}
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
