/*
 * Keeps the browser's paging flags in step with the pager. isPagerScrolling is true on state 1 or
 * any scroll callback and false on other states. Selecting a page resets the bitmap base of the
 * view at arg1 and stores arg0 in lastPosition.
 */
package com.briteza.android.bbs.views;

import com.briteza.android.bbs.viewpager.ImageViewTouch;

class ImagePageChangeListener implements
		com.briteza.android.bbs.viewpager.PageChangeListener {
	final KupaiImageBroser browser;

	ImagePageChangeListener(KupaiImageBroser browser) {
		this.browser = browser;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == 1) {
			browser.isPagerScrolling = true;
		} else if (arg0 == 2) {
			browser.isPagerScrolling = false;
		} else {
			browser.isPagerScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		browser.isPagerScrolling = true;
	}

	@Override
	public void onPageSelected(int arg0, int arg1) {
		ImageViewTouch v = browser.adapter.touchViews.get(arg1);
		// touchViews holds only instantiated pages, so the lookup can return null.
		if (v != null) {
			v.setImageBitmapResetBase(v.displayedBitmap.getBitmap(), true);
		}

		browser.lastPosition = arg0;
	}
}
