/*
 * Background thread with its own Looper that creates a cell location provider wired to the
 * activity's listener, but only when the network is available.
 */
package com.briteza.android.bbs.menu;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.utils.NetworkUtils;

class LocationThread extends Thread {
	final MainActivity activity;

	LocationThread(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	public void run() {
		Looper.prepare();
		activity.locationLooper = Looper.myLooper();
		try {
			if (NetworkUtils.isNetworkAvailable(activity)){
				activity.locationProvider = new CellLocationProvider(activity);
				activity.locationProvider.a(activity.locationListener);
				activity.locationProvider.a();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when no provider was created or an exception was caught, so the thread
		// keeps blocking here until activity.locationLooper is quit.
		Looper.loop();
	}
}
