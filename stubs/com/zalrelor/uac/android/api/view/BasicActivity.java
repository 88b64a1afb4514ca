// Stand-in for the sign-in SDK's activity base (com.zalrelor.uac, proprietary, no Maven
// artifact): resources, web service, credential store, progress, prompts and result handling for
// the SDK's own screens (AuthenticateActivity).
package com.zalrelor.uac.android.api.view;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelor.uac.android.common.provider.Provider;
import com.zalrelor.uac.android.common.provider.SettingsProvider;
import com.zalrelor.uac.android.common.provider.SystemAccountProvider;
import com.zalrelor.uac.android.common.ws.WsApi;

public class BasicActivity extends Activity {

    protected CustomResourceMgmt crMgmt;

    private WsApi wsApi;

    private ProgressDialog progress;

    /**
     * orientation is an ActivityInfo.SCREEN_ORIENTATION_* value (-1 = unspecified). A layout name
     * or a content view, when given, becomes the content.
     */
    protected void onCreate(Bundle savedInstanceState, String layoutName, int orientation,
            View contentView) {
        super.onCreate(savedInstanceState);
        crMgmt = CustomResourceMgmt.get(this);
        setRequestedOrientation(orientation);
        crMgmt.setContent(this, contentView, layoutName);
    }

    public WsApi getWsApi() {
        if (wsApi == null) {
            wsApi = new WsApi(this);
        }
        return wsApi;
    }

    /**
     * The credential store: the system account store when the device has an authenticator for the
     * SDK's account type "com.zalrelor.uac", else the app's settings.
     */
    public Provider getProvider() {
        for (AuthenticatorDescription type : AccountManager.get(this).getAuthenticatorTypes()) {
            if ("com.zalrelor.uac".equals(type.type)) {
                return SystemAccountProvider.get(this);
            }
        }
        return SettingsProvider.get(this);
    }

    public void showProgress(boolean show) {
        if (show) {
            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setCancelable(false);
            }
            progress.show();
        } else if (progress != null) {
            progress.dismiss();
        }
    }

    /** Shows the text of a result code (StringResource key, L10NString text) in the view. */
    public void showPrompt(TextView view, int rcode) {
        if (view != null) {
            view.setText(L10NString.getString(StringResource.getKeyByRcode(rcode)));
        }
    }

    /** RESULT_OK with the bundle as extras (none when null), then finish. */
    public void handleResultOnFinish(Bundle result) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtras(result);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public void handleCancelOnFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void beautyTextView(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Colour is "#RRGGBB"; underline adds the underline flag; listener may be null. */
    public void beautyColorTextView(TextView view, String color, boolean underline, String text,
            View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setTextColor(Color.parseColor(color));
        if (underline) {
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        view.setText(text);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Sets the hint, and the background when one is given. */
    public void beautyEditText(EditText view, String hint, Drawable background) {
        if (view == null) {
            return;
        }
        view.setHint(hint);
        if (background != null) {
            view.setBackground(background);
        }
    }

    public AlertDialog.Builder buildAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
