/*
 * Keeps a reference to its single child and, after a changed layout or a size change, posts
 * runnables built with this view. When the user releases a drag inside the top padding, it starts
 * the shared scroller toward that padding and posts a runnable to step it.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * A ScrollView whose top strip (the content's top padding) is kept out of view: it is scrolled
 * past once laid out, and a drag released inside it slides back. contentView is its single child; scroller drives
 * OverScrollFlingRunnable.
 */
public class OverScrollView extends ScrollView {

	Scroller scroller;
	View contentView;

	public OverScrollView(Context context) {
		this(context, null);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is kept; with no child, contentView stays null and every
		// repositioning is skipped.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a changed layout posts the runnable, so ordinary relayouts do not touch the scroll.
		if (changed && contentView != null) {
			post(new ScrollToTopRunnable(this));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (contentView != null) {
			post(new ScrollToPaddingTopRunnable(this));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (contentView != null
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// Released inside the top padding: slide back so the padding is out of view again.
			int top = contentView.getPaddingTop();
			if (getScrollY() < top) {
				// For example, a top padding of 120 and a scrollY of 40 start an 80 px scroll that
				// ends at 120.
				scroller.startScroll(0, getScrollY(), 0, top - getScrollY());
				post(new OverScrollFlingRunnable(this));
			}
		}
		return handled;
	}
}
