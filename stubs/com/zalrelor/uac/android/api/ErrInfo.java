// Stand-in for the sign-in SDK's error value (com.zalrelor.uac, proprietary, no Maven artifact).
package com.zalrelor.uac.android.api;

/**
 * An account-call failure: the result code (rcode, see StringResource) and a short message.
 */
public class ErrInfo {
    private final int error;
    private final String message;

    public ErrInfo(int error, String message) {
        this.error = error;
        this.message = message;
    }

    public int getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ErrInfo[rcode:" + error + "][message:" + message + "]";
    }
}
