package com.briteza.android.bbs.square;

import android.os.Looper;

import com.briteza.android.bbs.utils.NetworkUtils;
import com.mapbar.android.location.CellLocationProvider;

/**
 * Starts the cell location lookup for the compose screen on its own looper thread.
 */
class LocationSearchThread extends Thread {
    final SendPostActivity activity;

    LocationSearchThread(SendPostActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The provider's callbacks need a Looper on this thread; loop() then keeps the thread
        // alive to receive them until the screen quits the looper.
        Looper.prepare();
        activity.locationLooper = Looper.myLooper();
        try {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.locationProvider = new CellLocationProvider(activity);
                activity.locationProvider.a(activity.locationListener);
                activity.locationProvider.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Looper.loop();
    }
}
