/*
 * Shows a loaded bitmap centre-cropped in the target ImageView, and otherwise shows the default
 * placeholder centred inside it. The callback with only a URL and a view does nothing.
 */
package com.briteza.android.bbs.square;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

class SquareImageLoadListener implements ImageLoadingListener {

	final AdvertAdapter holder;
	
	SquareImageLoadListener(AdvertAdapter advertAdapter) {
		holder = advertAdapter;
	}

	@Override
	public void b(String arg0, View arg1) {
		
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2,
			LoadedFrom arg3, Drawable arg4) {
		// If either the view or the bitmap is null, the view is left unchanged.
		if((arg1 != null) && (arg2 != null)) {
			ImageView imageView = (ImageView) arg1;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(arg2);
		}		
	}

	@Override
	public void a(String arg0, View arg1, FailReason arg2) {
		if(arg1 != null) {
			ImageView imageView = (ImageView) arg1;
			// On failure, the placeholder is shown with CENTER_INSIDE so it is not cropped the way
			// real images are.
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.coolyou_kupai_default_loading);
		}		
	}

	@Override
	public void a(String arg0, View arg1) {
		// Shows the same placeholder as the failure case.
		if(arg1 != null) {
			ImageView imageView = (ImageView) arg1;
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.coolyou_kupai_default_loading);
		}		
	}

}
