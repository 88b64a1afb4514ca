/*
 * Caps every route at 6 connections, whatever the route, within HttpClientFactory's total of 20.
 */
package com.briteza.android.bbs.net;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class MaxConnectionsPerRoute implements ConnPerRoute {

    public int getMaxForRoute(HttpRoute route) {
        return 6;
    }
}
