/*
 * Receives image-loader callbacks for one post image. One callback shows a bundled loading bitmap;
 * the bitmap callback sizes the layout params and shows the loaded image. The params object is the
 * one PostAdapter.createImageView set on the view, so its fields are edited in place rather than
 * replaced.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.VersionIntroActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

final class PostImageLoadListener implements ImageLoadingListener {

	final PostAdapter adapter;
	final Context context;
	final ImageView imageView;
	final LayoutParams imageParams;
	final int maxWidth;
	private Bitmap loadedBitmap;

	PostImageLoadListener(PostAdapter adapter, Context context,
			ImageView imageView, LayoutParams imageParams, int maxWidth) {
		this.adapter = adapter;
		this.context = context;
		this.imageView = imageView;
		this.imageParams = imageParams;
		this.maxWidth = maxWidth;
	}

	@Override
	public void b(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view) {
		// The decoded placeholder is kept so it can be recycled once the loaded bitmap is shown.
		loadedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.coolyou_kupai_default_loading);
		imageView.setImageBitmap(loadedBitmap);

	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap, LoadedFrom from,
			Drawable drawable) {

		// A null bitmap leaves the placeholder and params untouched.
		if (null != bitmap) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Inside VersionIntroActivity the image keeps its pixel size; elsewhere it is scaled
			// to the screen width minus 32 dp, keeping the aspect ratio. Example: maxWidth 1080
			// with 32 dp at 96 px gives width 984, so a 600 x 400 bitmap gets height 984 * 400 /
			// 600 = 656.
			if (context instanceof VersionIntroActivity) {
				imageParams.width = width;
				imageParams.height = height;
			} else {
            	imageParams.width = maxWidth - AppUtils.dipToPx(adapter.context, 32);
                imageParams.height = imageParams.width * height / width;
                imageParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
			// Set image bitmap
			imageView.setImageBitmap(bitmap);

			// The placeholder is recycled only after the view has switched to the new bitmap.
			if (null != loadedBitmap
					&& !loadedBitmap.isRecycled()) {
				loadedBitmap.recycle();
				loadedBitmap = null;
			}
		}
	}

	
}
