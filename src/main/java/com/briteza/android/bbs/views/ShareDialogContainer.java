/*
 * LinearLayout used as the share dialog's root. It keeps a reference to the owning ShareDialog and
 * fits system windows so insets pad its content. Every constructor chains to the four-argument
 * one.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

final class ShareDialogContainer extends LinearLayout {
	final ShareDialog owner;

	public ShareDialogContainer(ShareDialog owner, Context context) {
		this(owner, context, null);
	}

	public ShareDialogContainer(ShareDialog owner, Context context, AttributeSet attrs) {
		this(owner, context, attrs, 0);
	}

	public ShareDialogContainer(ShareDialog owner, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.owner = owner;
		this.setFitsSystemWindows(true);
	}

}
