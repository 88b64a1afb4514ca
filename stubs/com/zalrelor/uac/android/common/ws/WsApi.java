// Stand-in for the sign-in SDK's account web service (com.zalrelor.uac, proprietary, no Maven
// artifact). Every call answers locally through its listener on the main thread (callers touch
// views in the callbacks). The account is the one TKTResolver signs in ("zalrelor.account").
package com.zalrelor.uac.android.common.ws;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.common.util.PhotoUtil;
import com.zalrelor.uac.android.common.util.TextUtils;

public class WsApi extends BasicWsApi {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WsApi(Context context) {
    }

    private void answer(final OnCommonListener listener, final int rcode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDone(rcode);
            }
        });
    }

    /** An auth code is "sent" to any phone number: rcode 0. */
    public void forwardPhoneGetActivateCode(String phone, String appId, OnCommonListener listener) {
        answer(listener, 0);
    }

    /** Binding needs an auth code and a password; then rcode 0, else 5001 / 1003. */
    public void bindPhone(String mobile, String authCode, String uid, String pwd, String appId,
            OnCommonListener listener) {
        if (TextUtils.isEmpty(authCode)) {
            answer(listener, 5001);
        } else if (TextUtils.isEmpty(pwd)) {
            answer(listener, 1003);
        } else {
            answer(listener, 0);
        }
    }

    /** Signs in the configured account (see TKTResolver) whatever user name is given. */
    public void login(String user, String pwd, String appId, final OnLoginListener listener) {
        if (TextUtils.isEmpty(pwd)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDone(1003, null, null);
                }
            });
            return;
        }
        new TKTResolver().login(null, null, new OnResultListener() {
            @Override
            public void onResult(final Bundle result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDone(0, result.getString("uid"), result.getString("tkt"));
                    }
                });
            }

            @Override
            public void onError(ErrInfo error) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * There is no photo server behind this stand-in: answers (0, path) when uid's photo is
     * already in the local cache (PhotoUtil.getCacheFilepath), else 3000 (http failure).
     */
    public void getUserLogo(String uid, String remoteUrl, final OnGetUserLogoListener listener) {
        final String localPath = PhotoUtil.getCacheFilepath(uid);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(localPath)) {
                    listener.onDone(3000, null);
                } else {
                    listener.onDone(0, localPath);
                }
            }
        });
    }

    /**
     * Answers Bundle{nickname, phone, headimage} for the signed-in uid: nickname is the
     * "zalrelor.username" property (default: the uid), phone the "zalrelor.phone" property
     * (default empty), headimage empty. A ticket that is not "tkt-" + uid answers 4016.
     */
    public void getBasicUserInfo(final String uid, String tkt, String appId,
            final OnBundleListener listener) {
        final boolean loggedIn = !TextUtils.isEmpty(uid) && TextUtils.equal("tkt-" + uid, tkt);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    listener.onDone(4016, null);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("nickname", System.getProperty("zalrelor.username", uid));
                bundle.putString("phone", System.getProperty("zalrelor.phone", ""));
                bundle.putString("headimage", "");
                listener.onDone(0, bundle);
            }
        });
    }

    /** Any non-empty password is taken as right: rcode 0, else 1003. */
    public void checkPassword(String uid, String account, String pwd, String appId,
            OnCommonListener listener) {
        answer(listener, TextUtils.isEmpty(pwd) ? 1003 : 0);
    }

    /** Logout with a password: rcode 0 for any non-empty password, else 1003. */
    public void logout(String uid, String tkt, String pwd, String appId,
            OnCommonListener listener) {
        answer(listener, TextUtils.isEmpty(pwd) ? 1003 : 0);
    }

    /** Re-login answers a fresh refresh ticket "rtkt-" + uid for any non-empty password. */
    public void relogin(String account, final String uid, String pwd, String appId,
            final OnReloginListener listener) {
        final boolean ok = !TextUtils.isEmpty(pwd);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onDone(0, "rtkt-" + uid);
                } else {
                    listener.onDone(1003, null);
                }
            }
        });
    }
}
