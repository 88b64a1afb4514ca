// Stand-in for the sign-in SDK's toast helper (com.zalrelor.uac, proprietary, no Maven artifact).
// Toasts are posted to the main thread, since some callers run on worker threads.
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    private static ToastHelper instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void shortToast(Context context, String text) {
        shortOrLongToast(context, text, Toast.LENGTH_SHORT);
    }

    /** A 0 resource id (nothing to show) is ignored. */
    public void shortToast(Context context, int resId) {
        if (context == null || resId == 0) {
            return;
        }
        shortOrLongToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG; null context or text shows nothing. */
    public void shortOrLongToast(final Context context, final String text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
