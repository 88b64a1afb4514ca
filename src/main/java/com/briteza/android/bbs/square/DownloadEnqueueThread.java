/*
 * Hands one prepared download request to the system DownloadManager on its own named thread, so
 * the enqueue call does not run on the caller's thread.
 */
package com.briteza.android.bbs.square;

import android.app.DownloadManager;

class DownloadEnqueueThread extends Thread {

	final DownloadHandler handler;
	final DownloadManager manager;
    final DownloadManager.Request request;

	DownloadEnqueueThread(DownloadHandler handler,String threadName, DownloadManager manager, DownloadManager.Request request) {
		super(threadName);
		this.handler=handler;
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			manager.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
