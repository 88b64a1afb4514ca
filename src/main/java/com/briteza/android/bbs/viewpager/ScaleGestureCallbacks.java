/*
 * Default callbacks for ScaleDetector: a pinch is always accepted, scale events are not consumed,
 * and the end is ignored.
 */
package com.briteza.android.bbs.viewpager;

/**
 * Pinch callbacks of {@link ScaleDetector}; onScale also gets the pinch focus. Subclasses override
 * what they need.
 */
public class ScaleGestureCallbacks {

	public boolean onScaleBegin(ScaleDetector detector) {
		return true;
	}

	public boolean onScale(ScaleDetector detector, float focusX, float focusY) {
		// Returning false tells the platform detector the event was not consumed, so the scale
		// factor keeps building from the last consumed event.
		return false;
	}

	public void onScaleEnd(ScaleDetector detector) {
	}
}
