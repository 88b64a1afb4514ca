// Stand-in for the QQ (Tencent tauth) SDK's share API, under its obfuscated name
// (com.tencent.tauth.c; a(Activity, Bundle, b) shares to Qzone). It answers as when QQ is not
// installed: the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class c {

    protected c() {
    }

    public void a(Activity activity, Bundle params, b listener) {
        if (listener != null) {
            listener.a(new d(-6, "QQ is not installed", null));
        }
    }
}
