/*
 * Drives pinch zoom on the browser's current image and sets isScaling while a pinch is active.
 * onScale computes a target scale from the image's current scale and the detector's factor and
 * applies it live. onScaleEnd clamps that target into the image's zoom limits, recentres the
 * image, and posts ResetFlagRunnable to clear isScaling after 300 ms. The three fields carry the
 * last target and focus point from onScale to onScaleEnd.
 */
package com.briteza.android.bbs.views;

import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.briteza.android.bbs.viewpager.ScaleDetector;
import com.briteza.android.bbs.viewpager.ScaleGestureCallbacks;

class PhotoScaleListener extends ScaleGestureCallbacks {
	final PhotoImgeBrowser browser;
	
	PhotoScaleListener(PhotoImgeBrowser browser) {
		this.browser = browser;
	}
	
	float startScale;
	float focusX;
	float focusY;

	@Override
	public boolean onScaleBegin(ScaleDetector detector) {
		browser.isScaling = true;
		return true;
	}

	@Override
	public boolean onScale(ScaleDetector detector, float focusX,
			float focusY) {
		ImageViewTouch touch = browser.getCurrentImage();
		if (touch != null) {
			float scale = touch.getScale();
			// The factor compounds on the current scale; for example, scale 2.0 and factor 1.1
			// give 2.2.
			startScale = scale * detector.getScaleFactor();
			this.focusX = focusX;
			this.focusY = focusY;
			// The target is still recorded when the detector is not in progress, so onScaleEnd can
			// use it.
			if (detector.isInProgress()) {
				touch.scaleAt(startScale, focusX, focusY);
			}
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleDetector detector) {
		ImageViewTouch touch = browser.getCurrentImage();
		if (touch != null) {
			// Above the maximum, with maxZoom 3 and startScale 4.5, animateScale gets 1.5 and 1.0,
			// then the scale is fixed at 3.
			if (startScale > touch.maxZoom) {
				touch.animateScale(startScale / touch.maxZoom, 1.0f, focusX, focusY);
				startScale = touch.maxZoom;
				touch.applyScaleAt(startScale, focusX, focusY);
			} else if (startScale < touch.minZoom) {
				touch.animateScale(startScale, touch.minZoom, focusX, focusY);
				startScale = touch.minZoom;
				touch.applyScaleAt(startScale, focusX, focusY);
			} else {
				touch.scaleAt(startScale, focusX, focusY);
			}
			touch.center(true, true);
			// isScaling stays true for 300 ms after the pinch ends.
			touch.postDelayed(new ResetFlagRunnable(this), 300);
		}
	}

}
