/*
 * Holds the image view of one AdvertAdapter item, together with the adapter that created it.
 */
package com.briteza.android.bbs.square;

import android.widget.ImageView;

class ImageViewHolder {
	final AdvertAdapter owner;
		
	ImageViewHolder(AdvertAdapter adapter){
		owner = adapter;
	}
	public ImageView imageView;
}
