/*
 * Moves the post view to the page typed in pageInput. Pages strictly between startPage and endPage
 * are already in the list and are reached by scrolling at 20 rows per page after the header rows.
 * startPage and endPage themselves go through the previous-page and load-more paths, and any other
 * valid page clears postId and reloads from it.
 */
package com.briteza.android.bbs.post;

import android.text.TextUtils;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

class PageJumpClickListener implements View.OnClickListener {
	final PostFinalActivity activity;

	PageJumpClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(final View v_) {
		// Empty input does nothing at all, with no toast.
		int page = 0;
		if (!TextUtils.isEmpty(activity.pageInput.getText().toString())) {
			// Text that is not a number is treated like an out-of-range page.
			try {
				page = Integer.valueOf(activity.pageInput.getText().toString());
			} catch (NumberFormatException e) {
				page = 0;
			}
			// Valid pages run from 1 to totalPage inclusive.
			if (page <= 0 || page > activity.totalPage) {
				NetworkUtils.showToast(activity, R.string.coolyou_input_valid_num);
			} else {
				activity.pageInput.setText("");
				activity.hideReplyPanel();
				// When the requested page is already current, the input is still cleared and the
				// panel hidden, but nothing moves.
				if (page != activity.currentPageIndex) {
					if (page > activity.startPage && page < activity.endPage) {
						// The first loaded page scrolls to position 0, the top of the list
						// including the header rows.
						if (page == activity.startPage + 1) {
							activity.listView.setSelection(0);
						} else {
							// Example: headerOffset 1, startPage 2 and page 5 give 1 + (5 - 2 - 1)
							// * 20 = 41.
							activity.listView.setSelection(activity.headerOffset()
									+ (page - activity.startPage - 1) * 20);
						}
					} else if (page == activity.startPage) {
						activity.requestPrevPage();
					} else if (page == activity.endPage) {
						activity.onLoadMore();
					} else {
						activity.postId = 0;
						activity.loadPage(page, 1);
					}
				}
			}
		}

	}
}
