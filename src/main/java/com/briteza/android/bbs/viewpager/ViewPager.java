/*
 * Wraps any PageChangeListener in the support pager's own listener and keeps the last selected
 * position in a field. That way each selection can report which page it replaced.
 */
package com.briteza.android.bbs.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image browsers' pager: a support ViewPager whose page listener also learns which page was
 * current before a selection.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	/**
	 * Seeded when a listener is set and then updated only by the wrapping listener.
	 */
	private int currentPosition;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(final PageChangeListener listener) {
		// Example: set while on page 2, a swipe to page 3 reports onPageSelected(3, 2).
		currentPosition = getCurrentItem();
		// Calls the support class's overload, which takes a different parameter type, so there is
		// no recursion. Setting a listener again replaces the earlier wrapper.
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// A null listener is allowed; selections are still tracked.
				if (listener != null) {
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				int previous = currentPosition;
				currentPosition = position;
				if (listener != null) {
					listener.onPageSelected(position, previous);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}
}
