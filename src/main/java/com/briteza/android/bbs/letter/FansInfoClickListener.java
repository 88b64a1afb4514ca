/*
 * Opens the conversation partner's profile screen from the popup menu, passing commUserId as the
 * "uid" extra, then closes the menu.
 */
package com.briteza.android.bbs.letter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteza.android.bbs.personal.FansInfomationActivity;

class FansInfoClickListener implements View.OnClickListener {
    final LetterContentActivity activity;

    FansInfoClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Acts only while the popup is showing, so a tap that arrives after the menu has closed
        // does nothing.
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", this.activity.commUserId);
            // The intent is built and started from the activity's static context, not from this
            // listener's activity field.
            Intent profileIntent = new Intent(LetterContentActivity.context, FansInfomationActivity.class);
            profileIntent.putExtras(bundle);
            profileIntent.addFlags(268435456);
            LetterContentActivity.context.startActivity(profileIntent);
            this.activity.dismissPopupMenu();
        }
    }
}
