/*
 * A GridView that swallows every move event in dispatchTouchEvent, so neither the grid nor its
 * children receive drags, while down, up and other actions dispatch normally.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GrapeGridview extends GridView {

	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrapeGridview(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 直接消费滑动事件，不再向下分发
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}

		// Non-move actions, including down and up, still reach the normal dispatch, so taps keep
		// working on the grid and its items.
		return super.dispatchTouchEvent(ev);
	}
}
