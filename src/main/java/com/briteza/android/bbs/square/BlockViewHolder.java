/*
 * Holds the two text views of one block row, so getView can reach them through the row's tag.
 */
package com.briteza.android.bbs.square;

import android.widget.TextView;

class BlockViewHolder {

	public TextView nameView;

	public TextView selectView;
}
