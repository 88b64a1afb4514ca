package com.briteza.android.bbs.square;

import java.util.TimerTask;

class LoadUrlDestroyTask extends TimerTask{
	
	final LoadUrlActivity activity;

	LoadUrlDestroyTask(LoadUrlActivity activity2) {
		super();
		activity = activity2;
	}

	/**
	 * Runs on the timer's own thread; the WebView itself is destroyed on the UI thread.
	 */
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.webView.destroy();
			}
		});
	}
}
