package com.briteza.android.bbs.views;

/**
 * Clears isZooming on the browser; ImageScaleListener posts it 300 ms after a pinch ends.
 */
class ResetZoomFlagRunnable implements Runnable {
     final ImageScaleListener scaleListener;
     ResetZoomFlagRunnable(ImageScaleListener l){
        scaleListener = l;
    }
    @Override
	public void run() {
        scaleListener.browser.isZooming = false;
	}
}
