/*
 * A ViewPager that never intercepts or consumes touches, so pages change only when code calls
 * setCurrentItem.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager the user cannot swipe: the screen moves it with setCurrentItem, so each page is left only
 * through its own buttons (the welcome steps).
 */
public class ControlScrollViewPager extends ViewPager {

	public ControlScrollViewPager(Context context) {
		super(context);
	}

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false lets every touch reach the page's children, such as its buttons.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Touches the children leave unhandled are not consumed here either.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
