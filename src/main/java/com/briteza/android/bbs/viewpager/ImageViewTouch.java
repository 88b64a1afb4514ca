/*
 * Draws the bitmap through three matrices: baseMatrix fits and centres it, suppMatrix holds the
 * user's zoom and pan, and displayMatrix is rebuilt as base then supp before every setImageMatrix.
 * panBy, scaleAt and applyScaleAt change supp directly. zoomTo and animateZoomTo also cap the
 * scale at maxZoom and re-centre. A bitmap set before the first layout is shown at once but fitted
 * only when onLayout runs the stored task. Later size changes refit the base and keep supp.
 */
package com.briteza.android.bbs.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Zoomable page of the image browsers. The shown matrix is a base matrix, which fits the bitmap
 * into the view (at most 3x enlarged), followed by a zoom matrix that the gestures change.
 * getScale() is the zoom on top of the fitted size (1 = fitted), between minZoom and maxZoom;
 * baseScale is the fitting scale itself (below 1 when the bitmap was shrunk to fit).
 */
public class ImageViewTouch extends ImageView {

	/**
	 * Example: a 100×100 bitmap in a 1080×1920 view gives min(10.8, 3) and min(19.2, 3), so scale
	 * 3. It is drawn 300×300 and translated to (390, 810).
	 */
	private static final float MAX_BASE_ENLARGE = 3f;
	private static final int ANIMATION_MS = 300;

	/** Holder of the bitmap on display; getBitmap() is null before one is set. */
	public static final class DisplayedBitmap {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	/**
	 * Only this class sets the held bitmap. While it is null, center() does nothing and onLayout
	 * does not refit.
	 */
	public final DisplayedBitmap displayedBitmap = new DisplayedBitmap();

	public float baseScale = 1f;
	public float minZoom = 1f;
	public float maxZoom = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	/**
	 * Bound to the main looper, so animateZoomTo steps always run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Deferred setImageBitmapResetBase call, run on the next layout. A later call before that
	 * layout replaces it.
	 */
	private Runnable onLayoutRunnable;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			// Cleared before running so the task fires only once.
			onLayoutRunnable = null;
			r.run();
		}
		// On a size change only the base is refit, so the user's zoom and pan carry over onto the
		// new fit.
		if (displayedBitmap.bitmap != null && changed) {
			getProperBaseMatrix(displayedBitmap.bitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Shows the bitmap fitted to the view; with resetSupp any zoom and pan are dropped too. Before
	 * the view has a size, this waits for the first layout.
	 */
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		// Zero width means no layout yet. The bitmap is shown with the current matrix now, and the
		// fit waits for onLayout.
		if (getWidth() <= 0) {
			onLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					setImageBitmapResetBase(bitmap, resetSupp);
				}
			};
			if (bitmap != null) {
				displayedBitmap.bitmap = bitmap;
				super.setImageBitmap(bitmap);
			}
			return;
		}
		if (bitmap != null) {
			getProperBaseMatrix(bitmap, baseMatrix);
			// Re-setting the same bitmap is skipped, but the base is still recomputed for the
			// current size.
			if (displayedBitmap.bitmap != bitmap) {
				super.setImageBitmap(bitmap);
			}
			displayedBitmap.bitmap = bitmap;
		} else {
			baseMatrix.reset();
			displayedBitmap.bitmap = null;
			super.setImageBitmap(null);
		}
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		// Recomputed for every bitmap, so a larger bitmap allows deeper zoom.
		maxZoom = computeMaxZoom();
	}

	@Override
	public void setImageResource(int resId) {
		// A placeholder replaces the bitmap, so touches no longer pan an image.
		displayedBitmap.bitmap = null;
		super.setImageResource(resId);
	}

	private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		// Empty bitmaps or views give an identity base and baseScale 1.
		if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			baseScale = 1f;
			return;
		}
		float widthScale = Math.min(viewWidth / w, MAX_BASE_ENLARGE);
		float heightScale = Math.min(viewHeight / h, MAX_BASE_ENLARGE);
		float scale = Math.min(widthScale, heightScale);
		baseScale = scale;
		matrix.postScale(scale, scale);
		// Example: a 2000×1000 bitmap in a 1000×1000 view gives min(0.5, 1) = 0.5. It is drawn
		// 1000×500 and moved down (1000 − 500)/2 = 250.
		matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
	}

	private float computeMaxZoom() {
		Bitmap bitmap = displayedBitmap.bitmap;
		if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
			return 4f;
		}
		float fw = (float) bitmap.getWidth() / (float) getWidth();
		float fh = (float) bitmap.getHeight() / (float) getHeight();
		// Example: a 4000×3000 bitmap in a 1000×1500 view gives fw 4 and fh 2, so maxZoom is 16. A
		// bitmap no larger than the view keeps 4.
		return Math.max(4f, Math.max(fw, fh) * 4f);
	}

	/**
	 * The matrix the image is drawn with: base then zoom.
	 */
	public Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		// postConcat puts supp after base, so supp's translations and scale pivots are in view
		// pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The zoom on top of the fitted size.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the x scale is read; this holds because supp only ever receives uniform scales and
		// translations here.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Moves the image back into view: centred along an axis where it is smaller than the view,
	 * edge to edge where it is larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = displayedBitmap.bitmap;
		if (bitmap == null) {
			return;
		}
		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			// Example: with view height 1000 and an image 600 tall whose top is at 100, deltaY =
			// (1000 − 600)/2 − 100 = 100.
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	private void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Moves the image by the given distance.
	 */
	public void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Zooms to the scale around the point, without limits or centring (used while pinching).
	 */
	public void scaleAt(float scale, float centerX, float centerY) {
		float oldScale = getScale();
		// Guards the division below; with no positive current scale nothing changes.
		if (oldScale <= 0) {
			return;
		}
		// Turns the absolute target into a factor on top of the current zoom. Example: going from
		// 2 to 3 posts 1.5 about the point.
		float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Sets the scale around the point at once, without animation; used to settle a pinch on a
	 * limit.
	 */
	public void applyScaleAt(float scale, float centerX, float centerY) {
		scaleAt(scale, centerX, centerY);
	}

	/**
	 * Plays a short view animation from one scale factor to another around the point; it changes
	 * only how the view looks while it runs, not the image matrix.
	 */
	public void animateScale(float fromScale, float toScale, float centerX, float centerY) {
		// This constructor treats the pivot as absolute pixels within the view.
		ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				centerX, centerY);
		animation.setDuration(ANIMATION_MS);
		startAnimation(animation);
	}

	/**
	 * Zooms to the scale around the view centre, within maxZoom, and centres the image.
	 */
	public void zoomTo(float scale) {
		zoomToCentered(scale, getWidth() / 2f, getHeight() / 2f);
	}

	private void zoomToCentered(float scale, float centerX, float centerY) {
		// Only the upper limit is applied here; minZoom is not checked.
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		scaleAt(scale, centerX, centerY);
		center(true, true);
	}

	/**
	 * Zooms to the scale around the point in steps over a short time.
	 */
	public void animateZoomTo(final float scale, final float centerX, final float centerY) {
		// Linear in time from the scale at the call. Example: going from 1 to 3 adds 2/300 per ms,
		// so after 150 ms the target is 2.
		final float incrementPerMs = (scale - getScale()) / ANIMATION_MS;
		final float oldScale = getScale();
		final long startTime = SystemClock.uptimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				// Elapsed time is clamped to 300 ms, so the last step lands exactly on the
				// requested scale. Steps repeat about every 16 ms, each one re-centring through
				// zoomToCentered.
				float currentMs = Math.min(ANIMATION_MS, now - startTime);
				float target = oldScale + (incrementPerMs * currentMs);
				zoomToCentered(target, centerX, centerY);
				if (currentMs < ANIMATION_MS) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}
}
