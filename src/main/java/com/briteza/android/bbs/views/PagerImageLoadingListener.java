/*
 * Image-loader listener for the pager pages built from imageInfoList. The overload that receives a
 * Bitmap installs it under MATRIX scaling and resets the view's base, but only when both the view
 * and the bitmap are non-null. The other three callbacks show the default loading drawable centred
 * inside the view.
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

class PagerImageLoadingListener implements ImageLoadingListener {
	final ImagePagerAdapter adapter;

	PagerImageLoadingListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void a(String imageUri, View view, Bitmap loadedImage,
			LoadedFrom loadedFrom, Drawable rightDrawable) {
		// A null bitmap leaves whatever placeholder is already shown.
		if (view != null && loadedImage != null) {
			ImageViewTouch imageTouch = (ImageViewTouch) view;
			// MATRIX hands positioning to the view's matrix, which pinch zoom and panning then
			// change.
			imageTouch.setScaleType(ImageView.ScaleType.MATRIX);
			imageTouch.setImageBitmapResetBase(loadedImage, true);
		}
	}

	public void a(String imageUri, View view) {
		if (view != null) {
			ImageViewTouch imageTouch = (ImageViewTouch) view;
			// CENTER_INSIDE shrinks the placeholder to fit if needed but never enlarges it.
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
		// A null view is ignored, so nothing is drawn for it.
		if (view != null) {
			ImageViewTouch imageTouch = (ImageViewTouch) view;
			imageTouch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageTouch.setImageResource(R.drawable.coolyou_kupai_default_loading);
		}
	}
}
