/*
 * Supplies the screen-specific hooks for AddressLocationListener: it looks up the handler of the
 * activity it was built with each time it is asked. A fix is taken only when that activity is one
 * of the two screens that expose a handler.
 */
package com.briteza.android.bbs.square;

import android.app.Activity;
import android.os.Handler;

import com.briteza.android.bbs.utils.AddressLocationListener;

/**
 * Receives the cell location for the compose screen or the web view's reply bar, turns it into
 * address text and sends it to the screen's handler as message 10007.
 */
class LocationUpdateListener extends AddressLocationListener {
    final Activity activity;

    LocationUpdateListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected boolean takeFix() {
        // With no handler there is nowhere to post the address, so the fix is dropped before any
        // geocoding is done.
        return handler() != null;
    }

    @Override
    protected Handler handler() {
        // Any other activity type gets null here, so every fix it receives is ignored.
        if (activity instanceof SendPostActivity) {
            return ((SendPostActivity) activity).handler;
        } else if (activity instanceof StartWebView) {
            return ((StartWebView) activity).uiHandler;
        }
        return null;
    }
}
