// Stand-in for the sign-in SDK's ticket resolver (com.zalrelor.uac, proprietary, no Maven artifact).
// Plain local sign-in: every login answers at once for the account named by the system property
// "zalrelor.account" (a uid, default "10001"); the ticket is "tkt-" + uid, which the forum
// replacement accepts. "zalrelor.username" names the account's user name (default: the uid).
package com.zalrelor.uac.android.api.invoker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.OnResultListener;

public class TKTResolver {

    /**
     * Answers the listener at once with Bundle{loginType, uid, tkt, username}. The input's
     * loginType is echoed back ("new" when absent); its other keys (appId, sso) change nothing.
     */
    public void login(Context context, Bundle input, OnResultListener listener) {
        String uid = System.getProperty("zalrelor.account", "10001");
        Bundle result = new Bundle();
        String loginType = input != null ? input.getString("loginType") : null;
        result.putString("loginType", loginType != null ? loginType : "new");
        result.putString("uid", uid);
        result.putString("tkt", "tkt-" + uid);
        result.putString("username", System.getProperty("zalrelor.username", uid));
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * Answers with the account a login would use, as Bundle{uid, username}.
     */
    public void getDefaultAccount(Activity activity, Bundle input, OnResultListener listener) {
        String uid = System.getProperty("zalrelor.account", "10001");
        Bundle result = new Bundle();
        result.putString("uid", uid);
        result.putString("username", System.getProperty("zalrelor.username", uid));
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
