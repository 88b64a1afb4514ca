/*
 * Moves the content horizontally with scrollTo and scrollBy. onInterceptTouchEvent uses the down
 * point and the touch slop to decide whether a drag is a swipe, and onTouchEvent then follows the
 * finger. On release, a Scroller slides the content, and scrollStep applies it every 16 ms. The
 * finishing flag, set when a release passes half the width, stops all further touch handling and
 * makes the last step finish the activity.
 */
package com.briteza.android.bbs.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-right-to-go-back frame. attachToActivity moves the window's content into this layout, so
 * the whole screen follows a rightward drag; released past half its width the screen slides out
 * and the activity finishes, otherwise it slides back. Drags that start inside a pager given to
 * setViewPager stay with that pager.
 */
public class SwipeBackLayout extends FrameLayout {

	private static final int SCROLL_DURATION = 300;
	private static final int FRAME_DELAY = 16;

	private Activity activity;
	private View contentView;
	private final int touchSlop;
	private final Scroller scroller;
	private final List<ViewPager> ignoredPagers = new ArrayList<ViewPager>();

	private int downX;
	private int downY;
	private int lastX;
	private boolean swiping;
	private boolean finishing;
	private int viewWidth;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postDelayed(this, FRAME_DELAY);
			} else if (finishing && activity != null) {
				activity.finish();
				// Zero animations stop a second transition from playing over the slide that was
				// just shown.
				activity.overridePendingTransition(0, 0);
			}
		}
	};

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	/**
	 * Puts this layout between the window's decor view and its content.
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// With no child in the decor view, contentView stays null and the layout ignores touches.
		if (decor.getChildCount() == 0) {
			return;
		}
		View decorChild = decor.getChildAt(0);
		if (background != 0) {
			decorChild.setBackgroundResource(background);
		}
		decor.removeView(decorChild);
		addView(decorChild);
		// After addView, the moved child's parent is this layout, so contentView is the layout
		// itself and scrolling it shifts all the moved content.
		contentView = (View) decorChild.getParent();
		decor.addView(this);
	}

	/**
	 * Pagers whose horizontal drags must not close the screen.
	 */
	public void setViewPager(List<ViewPager> pagers) {
		ignoredPagers.clear();
		if (pagers != null) {
			for (ViewPager pager : pagers) {
				if (pager != null) {
					ignoredPagers.add(pager);
				}
			}
		}
	}

	private boolean isInIgnoredPager(MotionEvent ev) {
		Rect rect = new Rect();
		for (ViewPager pager : ignoredPagers) {
			if (pager.isShown() && pager.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (contentView == null || finishing) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			swiping = false;
			if (isInIgnoredPager(ev)) {
				// MIN_VALUE marks a gesture that began in an ignored pager; its moves are never
				// taken for a swipe.
				downX = Integer.MIN_VALUE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downX == Integer.MIN_VALUE) {
				break;
			}
			int moveX = (int) ev.getRawX();
			// A swipe needs a rightward move beyond the slop with vertical drift under the slop; a
			// leftward or mostly vertical drag stays with the children.
			if (moveX - downX > touchSlop
					&& Math.abs((int) ev.getRawY() - downY) < touchSlop) {
				swiping = true;
				lastX = moveX;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null || finishing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getRawX();
			// Moving right makes deltaX negative, so scrollX goes negative and the content shifts
			// right.
			int deltaX = lastX - moveX;
			lastX = moveX;
			if (moveX - downX > touchSlop && Math.abs((int) ev.getRawY() - downY) < touchSlop) {
				swiping = true;
			}
			// The content follows only while the finger is to the right of its down point.
			if (swiping && moveX - downX >= 0) {
				contentView.scrollBy(deltaX, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				// For example, with a width of 1080, a release at scrollX -600 is past -540, so
				// the content slides a further -480 to -1080 and the activity finishes. A release
				// at -300 slides back by 300 to 0.
				if (contentView.getScrollX() <= -viewWidth / 2) {
					finishing = true;
					smoothScrollBy(-viewWidth - contentView.getScrollX());
				} else {
					smoothScrollBy(-contentView.getScrollX());
				}
				return true;
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so the layout keeps receiving the rest of a gesture it has
		// started.
		return true;
	}

	private void smoothScrollBy(int delta) {
		// Cancelling the pending step keeps only one animation loop running.
		removeCallbacks(scrollStep);
		scroller.startScroll(contentView.getScrollX(), 0, delta, 0, SCROLL_DURATION);
		postDelayed(scrollStep, FRAME_DELAY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			viewWidth = getWidth();
		}
	}
}
