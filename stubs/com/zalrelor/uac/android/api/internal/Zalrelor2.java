// Stand-in for the sign-in SDK's entry point (com.zalrelor.uac, proprietary, no Maven artifact).
// Login answers at once through TKTResolver (account from the "zalrelor.account" property);
// logout answers done.
package com.zalrelor.uac.android.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.api.support.UserInfo;

public class Zalrelor2 {

    private static Zalrelor2 instance = null;

    private final TKTResolver resolver = new TKTResolver();

    private Zalrelor2() {
    }

    /**
     * One client per process; appId and appKey are not checked by this stand-in.
     */
    public static synchronized Zalrelor2 get(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new Zalrelor2();
        }
        return instance;
    }

    /**
     * Answers the listener on the calling thread with Bundle{loginType, uid, tkt, username}.
     * The handler is not used (callers pass null).
     */
    public void login(Context context, Bundle input, Handler handler, OnResultListener listener) {
        resolver.login(context, input, listener);
    }

    /**
     * Nothing is kept on this side, so logout is done at once: onResult with an empty bundle.
     */
    public void logout(Context context, Bundle input, Handler handler, OnResultListener listener) {
        if (listener != null) {
            listener.onResult(new Bundle());
        }
    }

    public UserInfo getUserInfo() {
        return new UserInfo();
    }
}
