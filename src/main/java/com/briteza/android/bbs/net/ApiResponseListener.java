/*
 * Callback contract for ApiRequest: onResponse gets a success's status, headers and body, and
 * onError also gets the Throwable.
 */
package com.briteza.android.bbs.net;

import org.apache.http.Header;

public interface ApiResponseListener {
    public void onResponse(int code, Header[] headers, byte[] result);

    public void onError(int code, Header[] headers, byte[] error,
            Throwable throwable);
}
