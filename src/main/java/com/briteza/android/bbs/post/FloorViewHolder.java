/*
 * Caches the views of one reply row; PostAdapter fills it once per inflated row and keeps it in
 * the view's tag so recycled rows skip the lookups.
 */
package com.briteza.android.bbs.post;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FloorViewHolder {

	public ImageView dividerTop;
	public ImageView userHead;
	public TextView userName;
	public TextView floorNumber;
	public LinearLayout contentLayout;
	public TextView fromText;
	public TextView replyButton;
	public TextView replyTime;
	public LinearLayout floorInfoLayout;
}
