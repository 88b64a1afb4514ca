/*
 * Routes each touch on the image browser to up to three consumers: the gesture helper, the scale
 * detector and the pager. Gestures are skipped while zooming or while the pager scrolls, and
 * scaling is skipped while the pager scrolls. The pager gets the event only when not zooming and
 * the current image does not overflow both edges, so a zoomed image pans instead of changing page.
 * Exceptions from the consumers are printed and swallowed, so one bad event does not stop the
 * others.
 */
package com.briteza.android.bbs.views;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.viewpager.ImageViewTouch;

class ImageTouchListener implements View.OnTouchListener {
	final KupaiImageBroser browser;

	ImageTouchListener(KupaiImageBroser browser) {
		this.browser = browser;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (!browser.isZooming && !browser.isPagerScrolling) {
			try {
				browser.gestureHelper.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// scaleDetector is fed only on API level 7 or higher.
		if (Build.VERSION.SDK_INT >= 7) {
			if (!browser.isPagerScrolling) {
				try {
					browser.scaleDetector.onTouchEvent(event);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		// With no current image, the pager receives nothing.
		ImageViewTouch touch = browser.getCurrentImage();
		if (touch != null) {
			if (!browser.isZooming) {
				if (touch.displayedBitmap.getBitmap() != null) {
					Matrix m = touch.getImageViewMatrix();
					RectF r = new RectF(0f, 0f, touch.displayedBitmap.getBitmap().getWidth(),
							touch.displayedBitmap.getBitmap().getHeight());
					// After mapRect, r holds the bitmap's bounds on screen. On a 1080-wide view,
					// left -220 with right 1300 overflows both edges and the pager is skipped,
					// while left 0 with right 1300 still feeds it. The 0.1 margin absorbs float
					// rounding at an exact fit.
					m.mapRect(r);
					// the pager only gets the event when the image is not wider than the view on both sides
					if (!(r.right > (touch.getWidth() + 0.1)
							&& r.left < -0.1)) {
						try {
							browser.pager.onTouchEvent(event);
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Before a bitmap is set there is nothing to pan, so the pager always gets the
					// event.
					try {
						browser.pager.onTouchEvent(event);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Returning true consumes every event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
