/*
 * Holds the first post header's views so they are found once per row view and then read back from
 * its tag; only fields, no behavior.
 */
package com.briteza.android.bbs.post;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the first post's header row (title, author, time, letter/edit buttons), stored as the
 * row view's tag.
 */
class HeaderViewHolder {

	public RelativeLayout headLayout;
	public ImageView headImage;
	public ImageView sendLetterButton;
	public ImageView editButton;
	public ImageView answerButton;
	public TextView userName;
	public TextView collectionText;
	public TextView timeText;
	public TextView titleText;
}
