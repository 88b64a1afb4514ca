package com.briteza.android.bbs.sector;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.utils.NetworkUtils;

class LocationThread extends Thread {
    final SubBlockActivity activity;

    LocationThread(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public void run() {
        // This thread needs its own Looper, since the location provider delivers callbacks on the
        // thread that registers them; loop() then blocks until the screen quits the looper.
        Looper.prepare();
        activity.locationLooper = Looper.myLooper();
        try {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.locationProvider = new CellLocationProvider(activity);
                activity.locationProvider.a(activity.locationListener);
                activity.locationProvider.a();
            }
        } catch (NullPointerException nullpointerexception) {
            nullpointerexception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Looper.loop();
    }
}
