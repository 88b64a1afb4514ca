/*
 * Turns taps and drags on the current page of a KupaiImageBroser into actions: a late single tap
 * finishes the browser, a drag pans the current ImageViewTouch and a double tap toggles its zoom.
 * Drags are skipped while isZooming is set by ImageScaleListener during a pinch.
 */
package com.briteza.android.bbs.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.briteza.android.bbs.viewpager.ImageViewTouch;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final KupaiImageBroser browser;

	GestureListener(KupaiImageBroser browser) {
		this.browser = browser;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// a single tap closes the browser only after one second has passed
		if (System.currentTimeMillis() - browser.startTimer > 1000L) {
			browser.finish();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// dragging is ignored while a pinch zoom is running
		if (browser.isZooming) {
			return true;
		}
		if (browser.isStopped) {
			return false;
		}

		ImageViewTouch imageView = browser.getCurrentImage();
		if (imageView != null) {
			// GestureDetector reports distance as the previous position minus the current one, so
			// negating it moves the image with the finger.
			imageView.panBy(-distanceX, -distanceY);

			imageView.center(true,true);
		}

		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		if (browser.isStopped) {
			return false;
		}

		ImageViewTouch imageView = browser.getCurrentImage();
		if (imageView != null) {
			// When the base scale is below 1, the double tap toggles between 1 and 3 at the tap
			// point: a scale above 2 returns to 1, and anything else zooms to 3.
			if (imageView.baseScale < 1f) {

				if (imageView.getScale() > 2F) { // 2X

					imageView.zoomTo(1f);
				} else {

					imageView.animateZoomTo(1F + 2F, e.getX(), e.getY());
				}

			} else {

				// Otherwise the toggle splits at the midpoint of minZoom and maxZoom: with 1 and 4
				// the midpoint is 2.5, so scale 3 drops to 1 and scale 1 animates to 4.
				if (imageView.getScale() > (imageView.minZoom + imageView.maxZoom) / 2f) {

					imageView.zoomTo(imageView.minZoom);
				} else {

					imageView.animateZoomTo(imageView.maxZoom, e.getX(), e.getY());
				}
			}
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}
}
