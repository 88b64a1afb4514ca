/*
 * Sets fitsSystemWindows in every constructor path, which makes the view apply the system window
 * insets as its padding.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of every BaseActivity screen: a RelativeLayout that pads its content clear of the
 * translucent status and navigation bars.
 */
public class FitSystemWindowRelativeLayout extends RelativeLayout {

	public FitSystemWindowRelativeLayout(Context context) {
		// Both shorter constructors chain to the three-argument one, so the flag is always set.
		this(context, null);
	}

	public FitSystemWindowRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FitSystemWindowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFitsSystemWindows(true);
	}
}
