/*
 * Creates loopj clients, async or sync, and gives each the same setup: at most one connection,
 * Nagle's algorithm left on, UTF-8 content charset, a fixed user agent, and Accept and
 * Accept-Language headers.
 */
package com.briteza.android.bbs.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClients {
    public static AsyncHttpClient newAsyncClient() {
        return new AsyncHttpClient();
    }

    public static AsyncHttpClient newConfiguredClient(boolean isAsync) {
        // When isAsync is false, a SyncHttpClient is returned through the AsyncHttpClient type,
        // which it extends.
        AsyncHttpClient client = isAsync ? newAsyncClient()
                : newSyncClient();
        if (!isAsync) {
            // a synchronous client runs on the caller's thread
            client.setThreadPool(null);
        }
        client.setMaxConnections(1);
        // These params belong to the underlying Apache client, so the settings apply to every
        // request this client sends.
        HttpParams params = client.getHttpClient().getParams();
        HttpConnectionParams.setTcpNoDelay(params, false);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUserAgent(params,
                "ForumClient/1.0.0.0");
        client.addHeader("Accept",
                "text/html");
        client.addHeader("Accept-Language",
                "zh-CN");
        return client;
    }

    public static SyncHttpClient newSyncClient() {
        return new SyncHttpClient();
    }
}
