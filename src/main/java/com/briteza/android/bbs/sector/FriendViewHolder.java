package com.briteza.android.bbs.sector;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the row views for recycling so findViewById runs only on inflate.
 */
class FriendViewHolder {
	public TextView nameView;
	public ImageView avatarView;
	public TextView trueNameView;
	public TextView selectView;
	public RelativeLayout categoryLayout;
	public TextView categoryView;
}
