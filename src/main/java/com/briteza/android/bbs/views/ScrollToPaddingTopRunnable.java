package com.briteza.android.bbs.views;

/**
 * Scrolls the OverScrollView to X 0 and to a Y equal to its content view's top padding.
 */
class ScrollToPaddingTopRunnable implements
        Runnable {
    final OverScrollView view;
    ScrollToPaddingTopRunnable(OverScrollView view){
        this.view = view;
    }
    @Override
	public void run() {
        view.scrollTo(0, view.contentView.getPaddingTop());

	}

}
