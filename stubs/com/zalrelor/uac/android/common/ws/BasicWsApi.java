// Stand-in for the sign-in SDK's web-service base (com.zalrelor.uac, proprietary, no Maven
// artifact): the callback types WsApi answers through. rcode 0 means ok.
package com.zalrelor.uac.android.common.ws;

import android.os.Bundle;

public class BasicWsApi {

    public interface OnCommonListener {
        void onDone(int rcode);
    }

    public interface OnLoginListener {
        void onDone(int rcode, String uid, String tkt);
    }

    public interface OnGetUserLogoListener {
        void onDone(int rcode, String localPath);
    }

    public interface OnBundleListener {
        void onDone(int rcode, Bundle bundle);
    }

    public interface OnReloginListener {
        void onDone(int rcode, String rtkt);
    }
}
