/*
 * Holds the views of one grid cell, so ImageBrowserAdapter can reuse them through the cell view's
 * tag instead of looking them up again.
 */
package com.briteza.android.bbs.square;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

class GridItemHolder {
	final ImageBrowserAdapter owner;
	
	GridItemHolder(ImageBrowserAdapter adapter) {
		owner = adapter;
	}
	
	ImageView imageView;
	FrameLayout selectLayout;
	CheckBox checkBox;
}
