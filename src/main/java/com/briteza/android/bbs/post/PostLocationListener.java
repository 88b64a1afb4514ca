/*
 * Adapts AddressLocationListener to PostFinalActivity through three hooks: takeFix decides whether
 * a fix is used, handler names the receiver, and sent runs after the address goes out.
 */
package com.briteza.android.bbs.post;

import android.os.Handler;

import com.briteza.android.bbs.utils.AddressLocationListener;

/**
 * Receives the cell location started by CellLocationThread. Unless the user cancelled meanwhile,
 * the fix becomes address text that goes to the activity's handler as message 10007, and a new
 * location may be started again.
 */
class PostLocationListener extends AddressLocationListener {
    final PostFinalActivity activity;

    PostLocationListener(PostFinalActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected boolean takeFix() {
        // The fix is dropped when the user cancelled or the activity has no handler.
        return !activity.cancelled && activity.handler != null;
    }

    @Override
    protected Handler handler() {
        return activity.handler;
    }

    @Override
    protected void sent() {
        // Opens the way for the next location request once this address has been sent.
        activity.canLocate = true;
    }
}
