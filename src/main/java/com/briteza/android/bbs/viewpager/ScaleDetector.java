/*
 * Wraps a platform ScaleGestureDetector and forwards its begin, scale and end events to a
 * ScaleGestureCallbacks. Each callback receives this wrapper, so it can query getScaleFactor and
 * isInProgress. No callback fires unless touch events are fed through onTouchEvent.
 */
package com.briteza.android.bbs.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector for the image browsers, over the platform ScaleGestureDetector.
 */
public class ScaleDetector {

	private final ScaleGestureDetector detector;

	public ScaleDetector(Context context, final ScaleGestureCallbacks callbacks) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				// The callbacks' return value decides whether the platform detector starts the
				// gesture.
				return callbacks.onScaleBegin(ScaleDetector.this);
			}

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The pinch focus is passed along so callbacks never need the platform detector
				// object.
				return callbacks.onScale(ScaleDetector.this, d.getFocusX(), d.getFocusY());
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector d) {
				callbacks.onScaleEnd(ScaleDetector.this);
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * The factor since the previous scale event.
	 */
	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}
}
