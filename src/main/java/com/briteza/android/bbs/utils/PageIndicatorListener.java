/*
 * Keeps a row of indicator images in step with a ViewPager. On each page selection, the selected
 * child gets the selected background and every other child among the first UtilConstants.pageCount
 * gets the unselected one.
 */
package com.briteza.android.bbs.utils;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteza.android.bbs.R;

/**
 * 用来与indicator配对使用的监听器
 */

public class PageIndicatorListener implements OnPageChangeListener {

	private LinearLayout indicatorLayout;

	public PageIndicatorListener(LinearLayout indicatorLayout) {
		this.indicatorLayout = indicatorLayout;
	}

	private void updateIndicator(LinearLayout layout, int curPosition) {
		// Only the first pageCount children are visited and absent ones are skipped; a position at
		// or beyond pageCount leaves every indicator unselected.
		for (int i = 0; i < UtilConstants.pageCount; i++) {
			// Every visited child must be an ImageView, or the cast throws.
			ImageView view = (ImageView) layout.getChildAt(i);
			if (view == null)
				continue;

			if (curPosition == i) {
				view.setBackgroundResource(R.drawable.coolyou_face_selectd);
			} else {
				view.setBackgroundResource(R.drawable.coolyou_face_unselectd);
			}
		}
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Called with the new page index; the other two callbacks are not needed to track the
	 * selection.
	 */
	public void onPageSelected(int pageIndex) {

		updateIndicator(indicatorLayout, pageIndex);

	}

}
