package com.briteza.android.bbs.views;

/**
 * Runs one step of a fling on an OverScrollView: advances the scroller, moves to its current Y
 * with X fixed at 0, and reposts itself.
 */
class OverScrollFlingRunnable implements Runnable {
     final OverScrollView view;
     OverScrollFlingRunnable(OverScrollView view){
        this.view = view;
    }
    @Override
	public void run() {
        view.scroller.computeScrollOffset();
        view.scrollTo(0,
                        view.scroller.getCurrY());
		if (!view.scroller.isFinished()) {
			// keep posting until the scroller has finished
			view.post(this);
		}

	}
}
