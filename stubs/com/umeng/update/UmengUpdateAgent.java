// Stand-in for the Umeng app-update SDK (com.umeng.update.UmengUpdateAgent). There is no update
// server: every check answers "no update" (status 1) to the update listener, on the main thread
// as the real check would; without a listener nothing is shown.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener = null;

    /** Back to the defaults: no listeners. */
    public static void setDefault() {
        updateListener = null;
    }

    /**
     * This and setUpdateAutoPopup are ignored here, whereas in Umeng's SDK they limit checks to
     * wifi and choose whether the update dialog pops up by itself.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** The dialog is never shown (no update), so its buttons never report. */
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        answerNoUpdate();
    }

    public static void forceUpdate(Context context) {
        answerNoUpdate();
    }

    /** Only reached on status 0, which this stand-in never gives. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    private static void answerNoUpdate() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
