/*
 * Caches the content area and divider of one chunk row of the first post.
 */
package com.briteza.android.bbs.post;

import android.widget.ImageView;
import android.widget.LinearLayout;

class SplitViewHolder {
	
	public LinearLayout contentLayout;
	public ImageView dividerView;
}
