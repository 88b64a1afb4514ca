/*
 * An inflated layout that puts a click handler on its area-name child once its children exist. The
 * handler is built with this layout, whose public areaNameListener field receives the click.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briteza.android.bbs.R;

/**
 * A layout holding a board-area name (child R.id.area_name_layout); a click on the name goes to
 * the AreaNameListener set in the public field.
 */
public class BlockAreaLayout extends LinearLayout {

	public AreaNameListener areaNameListener;

	public BlockAreaLayout(Context context) {
		super(context);
	}

	public BlockAreaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		android.view.View areaName = findViewById(R.id.area_name_layout);
		// A layout without that child gets no click handler.
		if (areaName != null) {
			areaName.setOnClickListener(new AreaNameClickListener(this));
		}
	}
}
