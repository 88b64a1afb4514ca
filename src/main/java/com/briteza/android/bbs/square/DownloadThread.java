/*
 * Enqueues one prepared DownloadManager request on its own named thread, off the caller's thread;
 * any exception from enqueue is printed and otherwise dropped.
 */
package com.briteza.android.bbs.square;

import android.app.DownloadManager;

class DownloadThread extends Thread {
	final DownloadManager.Request request;
	final DownloadManager manager;
	final DownloadStartListener listener;

	DownloadThread(DownloadStartListener downloadListener, String s,
			DownloadManager downloadmanager, DownloadManager.Request request2) {
		super(s);
		listener = downloadListener;
		manager = downloadmanager;
		request = request2;
	}

	public void run() {
		try {
			manager.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
