/*
 * Callback with one no-argument method, onComplete, for signalling completion.
 */
package com.briteza.android.bbs.base;

public interface PullCallback {
    public void onComplete();
}
