/*
 * Clears the browser's isScaling flag; PhotoScaleListener posts it 300 ms after a pinch ends.
 */
package com.briteza.android.bbs.views;

class ResetFlagRunnable implements Runnable {
	final PhotoScaleListener owner;

	ResetFlagRunnable(PhotoScaleListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.browser.isScaling = false;
	}
}
