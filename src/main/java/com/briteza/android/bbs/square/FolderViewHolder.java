/*
 * Caches the thumbnail, folder name, image count and selection marker views of one folder row.
 */
package com.briteza.android.bbs.square;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {

	public ImageView image;
	public TextView name;
	public TextView count;
	public TextView selectView;
}
