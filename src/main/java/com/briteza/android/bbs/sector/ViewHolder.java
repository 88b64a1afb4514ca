/*
 * Caches a color menu row's image view, stored as the row's tag.
 */
package com.briteza.android.bbs.sector;

import android.widget.ImageView;

class ViewHolder {
	ImageView image;
}
