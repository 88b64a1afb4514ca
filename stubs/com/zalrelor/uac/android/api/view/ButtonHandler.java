// Stand-in for the sign-in SDK's dialog button handler (com.zalrelor.uac, proprietary, no Maven
// artifact). AuthenticateActivity puts it in place of an AlertDialog's own button handler so that
// a button runs its listener but does not close the dialog (the listener dismisses it itself).
package com.zalrelor.uac.android.api.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ButtonHandler extends Handler {

    private final WeakReference<DialogInterface> dialog;

    public ButtonHandler(AlertDialog dialog) {
        this.dialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case DialogInterface.BUTTON_POSITIVE:
        case DialogInterface.BUTTON_NEGATIVE:
        case DialogInterface.BUTTON_NEUTRAL:
            if (msg.obj instanceof DialogInterface.OnClickListener) {
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
            }
            break;
        default:
            // the dismiss request that follows every button click is dropped
            break;
        }
    }
}
