/*
 * Sleeps ten seconds, then posts message 10001 to the screen's UI handler unless the reply flag is
 * off, which onPageFinished does once the page has loaded.
 */
package com.briteza.android.bbs.square;

import android.os.Message;

/**
 *
 * Load web timeout task.
 */
class LoadTimeoutTask implements Runnable {
	final PageClient pageClient;

	LoadTimeoutTask(PageClient pageClient) {
		this.pageClient = pageClient;
	}
	

	@Override
	public void run() {
		try {
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		if (pageClient.outer.isReplyEnabled && pageClient.outer.uiHandler != null) {
			Message m = new Message();
			m.what = 10001;
			pageClient.outer.uiHandler.sendMessage(m);
		}
	}
}
