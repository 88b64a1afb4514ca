package com.briteza.android.bbs.net;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;
import com.selsaria.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ImageViewAware2 implements ImageAware {

	/**
	 * Weak, so a pending load does not keep the view or its activity alive.
	 */
	protected Reference<ImageView> viewRef;
	protected boolean checkActualViewSize;
	protected ImageSize imageSize;

	/**
	 * Constructor
	 *
	 * @param imageView {@link android.widget.ImageView ImageView} to work with
	 * @param size the image size to report for the view
	 */
	public ImageViewAware2(ImageView imageView, ImageSize size) {
		// checkActualViewSize defaults to true; it is stored but never read in this class.
		this(imageView, true, size);
	}

	/**
	 * Constructor
	 *
	 * @param imageView {@link android.widget.ImageView ImageView} to work with
	 * @param checkActualViewSize stored flag
	 * @param size the image size to report for the view
	 */
	public ImageViewAware2(ImageView imageView, boolean checkActualViewSize, ImageSize size) {
		viewRef = new WeakReference<ImageView>(imageView);
		this.checkActualViewSize = checkActualViewSize;
		this.imageSize = size;
	}

	/**
	 * Width and height come from the supplied size, not the view's measured layout.
	 */
	@Override
	public int a() {
		// Reports the given image size while the view is still alive.
		ImageView imageView = viewRef.get();
		if (imageView != null) {
			// imageSize must be non-null once the view is alive, or this throws.
			return imageSize.a();
		}
		// Zero signals that the view has been collected.
		return 0;
	}

	@Override
	public boolean a(Bitmap bmp) {
		ImageView imageView = viewRef.get();
		// Returns false when the view is gone so the caller can treat the display as skipped.
		if (imageView != null) {
			imageView.setImageBitmap(bmp);
			return true;
		}
		return false;
	}

	@Override
	public boolean a(Drawable drawable) {
		ImageView imageView = viewRef.get();
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
			return true;
		}
		return false;
	}

	@Override
	public int b() {
		// Reports the given image size while the view is still alive.
		ImageView imageView = viewRef.get();
		if (imageView != null) {
			return imageSize.b();
		}
		return 0;
	}

	@Override
	public ViewScaleType c() {
		ImageView imageView = viewRef.get();
		if (imageView != null) {
			// Scale type is read from the live view; null once it has been collected.
			return ViewScaleType.a(imageView);
		}
		return null;
	}

	/** Returns {@link android.widget.ImageView ImageView} which is wrapped by this instance or null */
	public ImageView getImageView() {
		return viewRef.get();
	}

	@Override
	public boolean e() {
		// True once the view has been garbage collected.
		return viewRef.get() == null;
	}

	@Override
	public int f() {
		ImageView imageView = viewRef.get();
		// Uses the view's hash so requests for the same view share an id; falls back to this
		// wrapper's own hash after collection.
		return imageView == null ? super.hashCode() : imageView.hashCode();
	}

	@Override
	public View g() {
		return getImageView();
	}
}
