/*
 * Adapts AddressLocationListener to SubBlockActivity by naming two things on the activity: the
 * provider to stop once a fix arrives, and the handler that receives the address. Both are read
 * from the activity's fields on every call, never stored in this listener.
 */
package com.briteza.android.bbs.sector;

import android.os.Handler;

import com.briteza.android.bbs.utils.AddressLocationListener;
import com.mapbar.android.location.CellLocationProvider;

/**
 * Receives the fix started by the location thread, stops the provider and hands the address to the
 * activity's handler as message 10007, which shows it under the quick-reply bar. The handler is
 * read at callback time, since this listener is built before onCreate sets it.
 */
class SubBlockLocationListener extends AddressLocationListener {
    final SubBlockActivity activity;

    SubBlockLocationListener(SubBlockActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected CellLocationProvider provider() {
        return activity.locationProvider;
    }

    @Override
    protected Handler handler() {
        // May return null while the activity has not set its handler yet.
        return activity.handler;
    }
}
