/*
 * Runs AppUtils.fetchPostParamLimits once on its own thread when started.
 */
package com.briteza.android.bbs.utils;

final class WorkerThread extends Thread {
    @Override
    public void run() {
        AppUtils.fetchPostParamLimits();
    }
}
