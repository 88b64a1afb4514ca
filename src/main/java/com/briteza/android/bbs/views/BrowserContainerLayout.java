/*
 * LinearLayout that keeps a reference to the CustomDialog that owns it and fits system windows, so
 * system insets pad its content. Every constructor chains to the four-argument one.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

final class BrowserContainerLayout extends LinearLayout {
	final CustomDialog host;

	public BrowserContainerLayout(CustomDialog host, Context context) {
		this(host, context, null);
	}

	public BrowserContainerLayout(CustomDialog host, Context context, AttributeSet attrs) {
		this(host, context, attrs, 0);
	}

	public BrowserContainerLayout(CustomDialog host, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.host = host;
		this.setFitsSystemWindows(true);
	}

}
