/*
 * Builds an Apache DefaultHttpClient backed by an IdleReapingConnManager, with plain http on port
 * 80 and https on 443, at most 6 connections per route and 20 overall. The connection-pool limits
 * go on one params object, which only the manager receives. Timeouts, buffer size, protocol
 * version, charset, user agent and any system proxy go on a second object, which is handed to the
 * client.
 */
package com.briteza.android.bbs.net;

import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

class HttpClientFactory {

    public static HttpClient createHttpClient() {
        final SchemeRegistry schemeRegistry;
        final SSLSocketFactory sslSocketFactory;
        final HttpParams connectionParams;
        final HttpParams protocolParams;
        final ClientConnectionManager connectionManager;
        final HttpParams params;
        params = new BasicHttpParams();
        // Set on params before the manager below is built from it.
        ConnManagerParams.setMaxConnectionsPerRoute(params,
                new MaxConnectionsPerRoute());
        ConnManagerParams.setMaxTotalConnections(params,
                20);
        // default factory: verifies certificates and host names
        sslSocketFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        // This manager schedules the idle-connection reaper each time a connection is requested.
        connectionManager = new IdleReapingConnManager(params, schemeRegistry);
        connectionParams = new BasicHttpParams();
        // The proxy is applied only when a host is reported together with a port other than -1;
        // otherwise requests go direct.
        final String proxyHost = Proxy.getDefaultHost();
        final int proxyPort = Proxy.getDefaultPort();
        if (null != proxyHost && proxyPort != -1) {
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            connectionParams.setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // 5000 ms to connect and 10000 ms of socket read timeout.
        HttpConnectionParams.setConnectionTimeout(connectionParams,
                5000);
        HttpConnectionParams.setSoTimeout(connectionParams,
                10000);
        HttpConnectionParams.setSocketBufferSize(connectionParams, 8192);
        // Same object as connectionParams, so the protocol settings below end up on the params the
        // client receives.
        protocolParams = connectionParams;
        HttpProtocolParams.setVersion(protocolParams,
                HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(protocolParams, HTTP.UTF_8);
        HttpProtocolParams.setUserAgent(protocolParams,
                "ForumClient/1.0.0.0");
        return new DefaultHttpClient(connectionManager, connectionParams);
    }
}
