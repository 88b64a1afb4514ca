/*
 * Image-loader listener for the pager pages built from originalUrlList. The overload that receives
 * a Bitmap puts it into the ImageViewTouch under MATRIX scaling and resets its base. The three
 * other callbacks each show the default loading drawable centred in the view.
 */
package com.briteza.android.bbs.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

class GalleryImageLoadingListener implements ImageLoadingListener {
	final ImagePagerAdapter adapter;

	GalleryImageLoadingListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void a(String imageUri, View view, Bitmap loadedImage,
			LoadedFrom loadedFrom, Drawable rightDrawable) {
		ImageViewTouch imageTouch = (ImageViewTouch) view;
		// MATRIX lets the view's own matrix position and zoom the bitmap, which the touch and
		// scale listeners rely on.
		imageTouch.setScaleType(ImageView.ScaleType.MATRIX);
		// Passing true to setImageBitmapResetBase resets the view's base for the new bitmap before
		// it is used.
		imageTouch.setImageBitmapResetBase(loadedImage, true);
	}

	public void a(String imageUri, View view) {
		if (view != null) {
			ImageViewTouch imageTouch = (ImageViewTouch) view;
			// CENTER_INSIDE shrinks the placeholder if needed but never enlarges it, and keeps it
			// centred until a bitmap arrives.
			imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageTouch.setImageResource(R.drawable.coolyou_kupai_default_loading);
		}
	}

	public void a(String imageUri, View view, FailReason failReason) {
		if (view != null) {
			ImageViewTouch imageTouch = (ImageViewTouch) view;
			imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageTouch.setImageResource(R.drawable.coolyou_kupai_default_loading);
		}
	}

	public void b(String imageUri, View view) {
		// A null view is skipped here, so nothing is drawn for it.
		if (view != null) {
			ImageViewTouch imageTouch = (ImageViewTouch) view;
			imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageTouch.setImageResource(R.drawable.coolyou_kupai_default_loading);
		}
	}
}
