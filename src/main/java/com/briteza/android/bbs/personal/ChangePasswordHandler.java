/*
 * Reports a password-change result posted as a message: what 0 shows the success toast and closes
 * the activity, what 1 shows the failure toast and leaves the activity open, and any other code
 * does nothing.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.briteza.android.bbs.R;

class ChangePasswordHandler extends Handler {

    final ChangePassWord activity;

    ChangePasswordHandler(ChangePassWord activity) {
        this.activity = activity;
    }

    public void handleMessage(Message m) {
        switch (m.what) {
            case 0:
                Toast.makeText(activity, activity.getResources().getString(R.string.coolyou_user_changepwd_success),Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 1:
                Toast.makeText(activity, activity.getResources().getString(R.string.coolyou_user_changepwd_fail),Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
