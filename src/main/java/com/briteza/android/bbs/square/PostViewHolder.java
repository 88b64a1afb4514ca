/*
 * A plain holder with no logic: its package-private fields start null and are assigned and read
 * directly by adapter code in the same package, so the field names must match that code.
 */
package com.briteza.android.bbs.square;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one PostListAdapter row, kept in the row's tag.
 */
class PostViewHolder {
	ImageView orderImage;
	ImageView userHeadImage;
	TextView userNameText;
	TextView dateText;
	TextView subjectText;
	TextView contentText;
	ImageView attachImage1;
	ImageView attachImage2;
	TextView viewsText;
	ImageView viewsImage;
	LinearLayout viewsLayout;
	TextView repliesText;
	LinearLayout repliesLayout;
	ImageView repliesImage;
	TextView recommendText;
	ImageView excellentIcon;
	LinearLayout excellentLayout;
	ImageView dividerLine;
	TextView tvOne;
	ImageView answerImage;
}
