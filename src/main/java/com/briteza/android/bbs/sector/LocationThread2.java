/*
 * Runs the cell location lookup on a thread with its own looper, and stores that looper and the
 * provider on the activity.
 */
package com.briteza.android.bbs.sector;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.utils.NetworkUtils;

class LocationThread2 extends Thread {
    final MoreTopActivity activity;
    LocationThread2 (MoreTopActivity activity) { super(); this.activity = activity; }
	@Override
	public void run() {
		Looper.prepare();
		activity.locationLooper = Looper.myLooper();
		try {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				// 网络可用时
				activity.locationProvider = new CellLocationProvider(activity);
				activity.locationProvider.a(activity.locationListener);
				activity.locationProvider.a();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Exceptions are only logged, so the thread still reaches the loop. With no network no
			// provider is made, but the loop still runs.
			e.printStackTrace();
		}
		// Keeps this thread alive to receive location callbacks until the screen quits the looper.
		Looper.loop();
	}
}
