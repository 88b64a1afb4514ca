package com.briteza.android.bbs.square;

import java.util.TimerTask;

class LoadUrlDestroyTask extends TimerTask{
	
	final LoadUrlActivity activity;

	LoadUrlDestroyTask(LoadUrlActivity activity2) {
		super();
		activity = activity2;
	}

	/**
	 * Runs on the timer's own thread.
	 */
	public void run() {
		activity.webView.destroy();
	}
}
