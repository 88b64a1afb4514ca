/*
 * A thread-safe Apache connection manager that, before serving each connection request, asks
 * IdleConnectionReaper to schedule a cleanup of its own pool.
 */
package com.briteza.android.bbs.net;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

class IdleReapingConnManager extends ThreadSafeClientConnManager {

    public IdleReapingConnManager(HttpParams params,
            SchemeRegistry schreg) {
        super(params, schreg);
    }

    // starts the idle-connection reaper (idle limit 25 s, wait 30 s) if none is running
    @Override
    public ClientConnectionRequest requestConnection(HttpRoute route,
            Object state) {
        IdleConnectionReaper.schedule(this,
                25,
                30);
        // schedule runs first, so the reaper is scheduled even if this request then blocks or
        // throws.
        return super.requestConnection(route, state);
    }
}
