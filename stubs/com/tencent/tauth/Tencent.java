// Stand-in for the QQ (Tencent tauth) SDK's entry point (com.tencent.tauth.Tencent); it is the
// share API c.
package com.tencent.tauth;

import android.content.Context;

public class Tencent extends c {

    private Tencent() {
    }

    /**
     * Ignores appId and context, unlike the QQ SDK, which binds the instance to that app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
