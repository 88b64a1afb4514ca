package com.briteza.android.bbs.views;

import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.briteza.android.bbs.viewpager.ScaleDetector;
import com.briteza.android.bbs.viewpager.ScaleGestureCallbacks;

 /**
  * Handles pinch zoom on the current image of a KupaiImageBroser and keeps the final scale between
  * minZoom and maxZoom. onScale stores the target scale and focus point in its fields, and
  * onScaleEnd reads them to clamp and animate. isZooming blocks drag panning in GestureListener
  * from the start of the pinch until 300 ms after it ends.
  */
 class ImageScaleListener extends
		ScaleGestureCallbacks {
	/**
	 * The last target scale and focus from onScale; onScaleEnd reuses them without asking the
	 * detector again.
	 */
	float startScale;
	float focusX;
	float focusY;

    final KupaiImageBroser browser;

    ImageScaleListener(KupaiImageBroser b){
        super();
        this.browser = b;
    }

	@Override
	public boolean onScaleBegin(ScaleDetector detector) {

		browser.isZooming = true;
		return true;
	}

	@Override
	public boolean onScale(ScaleDetector detector, float scalelxl,
			float scalelyl) {

		ImageViewTouch imageView = browser.getCurrentImage();
		if (imageView != null) {

			// The target is the current scale times the detector's factor; scale 2 with factor 1.1
			// gives 2.2.
			startScale = imageView.getScale() * detector.getScaleFactor();
			focusX = scalelxl;
			focusY = scalelyl;

			if (detector.isInProgress() == true) {

				imageView.scaleAt(startScale, focusX, focusY);

			}
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleDetector detector) {

		ImageViewTouch imageView = browser.getCurrentImage();
		if (imageView != null) {

			// bring the scale back into the allowed range
			if (startScale > imageView.maxZoom) {
				// Overshooting maxZoom animates the relative scale back to 1; startScale 6 with
				// max 4 animates from 1.5 to 1.
				imageView.animateScale(
						startScale / imageView.maxZoom, 1f,
						focusX, focusY);
				startScale = imageView.maxZoom;
				imageView.applyScaleAt(startScale, focusX, focusY);
			} else if (startScale < imageView.minZoom) {
				imageView.animateScale(startScale, imageView.minZoom,
						focusX, focusY);
				startScale = imageView.minZoom;
				imageView.applyScaleAt(startScale, focusX, focusY);
			} else {

				imageView.scaleAt(startScale, focusX, focusY);
			}
			imageView.center(true,true);

			// isZooming is cleared 300 ms later, so a drag right after the pinch does not pan the
			// image.
			imageView.postDelayed(new ResetZoomFlagRunnable(this), 300);
		}
	}
}
