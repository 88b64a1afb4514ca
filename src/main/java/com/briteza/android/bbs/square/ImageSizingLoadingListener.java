/*
 * Sizes an image view for a loaded bitmap. While loading, it shows a default placeholder decoded
 * from resources. When the bitmap arrives, it sets width, height and horizontal centering on the
 * LayoutParams passed in by the caller, shows the bitmap and recycles the placeholder.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.VersionIntroActivity;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

final class ImageSizingLoadingListener implements ImageLoadingListener {

	final Context context;
	final ImageView imageView;
	final LinearLayout.LayoutParams params;
	final DisplayMetrics metrics;
	/**
	 * Placeholder decoded by the two-argument a; kept so it can be recycled once the real image is
	 * shown.
	 */
	private Bitmap bitmap;

	ImageSizingLoadingListener(Context context2, ImageView img,
			LinearLayout.LayoutParams params2, DisplayMetrics dm) {
		context = context2;
		imageView = img;
		params = params2;
		metrics = dm;
	}

	@Override
	public void b(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom from, Drawable drawable) {
		// A null bitmap leaves everything untouched. Version-intro screens get the natural size.
		// Elsewhere the image is enlarged by 1.5 when that width is still narrower than the
		// screen: 400x300 on a 1080-pixel screen becomes 600x450, while 800x300 (1200 would not
		// fit) stays 800x300.
		if (null != loadedImage) {
			int w = loadedImage.getWidth();
			int h = loadedImage.getHeight();
			int w1 = (int) (w * 1.5);
			int h1 = (int) (h * 1.5);
			if (context instanceof VersionIntroActivity) {

				params.width = w;
				params.height = h;
				params.gravity = Gravity.CENTER_HORIZONTAL;
			} else {
				params.width = (w1 < metrics.widthPixels ? w1 : w);
				params.height = (params.width == w1 ? h1 : h);
				params.gravity = Gravity.CENTER_HORIZONTAL;
			}
			imageView.setImageBitmap(loadedImage);
			// Once the real bitmap is displayed, the placeholder is recycled and the reference
			// dropped, so a later call finds it null and skips this.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

		}
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void a(String imageUri, View view) {
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.coolyou_kupai_default_loading);
		imageView.setImageBitmap(bitmap);

	}
}
