/*
 * Holds one block row's four views so getView can reuse them.
 */
package com.briteza.android.bbs.sector;

import android.widget.ImageView;
import android.widget.TextView;

class BlockViewHolder {

	public TextView titleView;
	public TextView subjectView;
	public ImageView imageView;
	public TextView dataView;
}
