/*
 * Caches the views of one hot-post row, looked up once when getView inflates it and kept as the
 * row's tag, so recycled rows skip findViewById.
 */
package com.briteza.android.bbs.square;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HotPostViewHolder {
	public TextView checkCount;
	public TextView excellentCount;
	public TextView newCommentCount;
	public TextView subject;
	public TextView userName;
	public ImageView attachmentImage;
	public ImageView checkIcon;
	public LinearLayout checkLayout;
	public ImageView commentIcon;
	public LinearLayout commentLayout;
	public ImageView divider;
	public ImageView excellentIcon;
	public LinearLayout excellentLayout;
}
