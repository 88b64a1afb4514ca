/*
 * Supplies the activity's handler to AddressLocationListener; the handler field is read each time
 * handler() is called, not captured in the constructor.
 */
package com.briteza.android.bbs.menu;

import android.os.Handler;

import com.briteza.android.bbs.utils.AddressLocationListener;

/**
 * Receives the cell location started by LocationThread and hands the address to the activity's
 * handler as message 10007, which shows it under the quick-reply bar.
 */
class LocationChangeListener extends AddressLocationListener {
    final MainActivity activity;

    LocationChangeListener(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Handler handler() {
        return activity.handler;
    }
}
