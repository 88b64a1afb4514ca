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

/**
 * Wrapper for Android {@link android.widget.ImageView ImageView}. Keeps weak reference of View to prevent memory leaks.
 * 
 */
public class FixedSizeImageViewAware implements ImageAware {

	protected Reference<ImageView> viewRef;
	protected final ImageSize imageSize;
	protected final ViewScaleType scaleType;

	/**
	 * Constructor
	 *
	 * @param imageView {@link android.widget.ImageView ImageView} to work with
	 * @param imageSize the fixed image size to report
	 * @param scaleType the fixed scale type to report
	 */
	public FixedSizeImageViewAware(ImageView imageView, ImageSize imageSize, ViewScaleType scaleType) {
		// Weak reference only; the view is used for identity and collection checks, never drawn
		// to.
		viewRef = new WeakReference<ImageView>(imageView);
		this.imageSize = imageSize;
		this.scaleType = scaleType;
	}


	@Override
	public int a() {
		// Size and scale type are fixed at construction and reported even after the view is gone.
		return imageSize.a();
	}

	// Nothing is shown in the view; success is reported only.
	@Override
	public boolean a(Bitmap bmp) {
		// Always reports success without touching the view, so the image is only decoded and
		// cached.
		return true;
	}

	@Override
	public boolean a(Drawable drawable) {
		return true;
	}

	@Override
	public int b() {
		return imageSize.b();
	}

	@Override
	public ViewScaleType c() {
		return scaleType;
	}

	@Override
	public boolean e() {
		// Reports collected once the view is gone, even though size and scale remain available.
		return viewRef.get() == null;
	}

	@Override
	public int f() {
		ImageView imageView = viewRef.get();
		// Same id rule as the view wrapper: the view's hash while alive, else this wrapper's.
		return imageView == null ? super.hashCode() : imageView.hashCode();
	}

	@Override
	public View g() {
		return viewRef.get();
	}
}
