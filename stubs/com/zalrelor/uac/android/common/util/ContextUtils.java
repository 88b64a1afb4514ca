// Stand-in for the sign-in SDK's application-context holder (com.zalrelor.uac, proprietary, no
// Maven artifact). The context is the running Application, found through ActivityThread.
package com.zalrelor.uac.android.common.util;

import android.content.Context;

public class ContextUtils {

    private static Context context = null;

    /** The application context, or null when no application is running yet. */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Throwable t) {
                LOG.w("ContextUtils", "no application context", t);
            }
        }
        return context;
    }
}
