/*
 * A one-shot background thread that waits, then closes expired connections and connections idle
 * beyond a limit in an IdleReapingConnManager. schedule starts a new thread only while the static
 * instance is null.
 */
package com.briteza.android.bbs.net;

import java.util.concurrent.TimeUnit;

class IdleConnectionReaper extends Thread {

    private final IdleReapingConnManager pool;
    private final int idleTimeoutSeconds;
    private final int waitSeconds;
    private static IdleConnectionReaper instance = null;

    public IdleConnectionReaper(final IdleReapingConnManager pool,
            final int idleTimeoutSeconds, final int waitSeconds) {
        this.pool = pool;
        this.idleTimeoutSeconds = idleTimeoutSeconds;
        this.waitSeconds = waitSeconds;
    }

    public static synchronized void schedule(
            final IdleReapingConnManager pool, final int idleTimeoutSeconds,
            final int waitSeconds) {
        if (instance == null) {
            instance = new IdleConnectionReaper(pool, idleTimeoutSeconds,
                    waitSeconds);
            instance.start();
        }
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                // waitSeconds * 1000 turns seconds into the milliseconds that wait expects; the
                // manager's 30 gives 30000 ms.
                wait(waitSeconds * 1000);
            }
            pool.closeExpiredConnections();
            pool.closeIdleConnections(idleTimeoutSeconds, TimeUnit.SECONDS);
            // instance is cleared under the class lock, which schedule also holds. When
            // connections remain, this lets the next connection request start a new reaper.
            synchronized (IdleConnectionReaper.class) {
                if (pool.getConnectionsInPool() != 0) {
                    instance = null;
                }
            }
        } catch (InterruptedException ex) {
            // An interrupted wait also clears instance, and no connections are closed on that run.
            instance = null;
        }
    }
}
