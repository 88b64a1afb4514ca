/*
 * Click handler for the search screen's error views: the load-error and load-failed views retry
 * through reload, and the no-network notice opens the system settings screen.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.view.View;

import com.briteza.android.bbs.R;

class SearchRetryListener implements View.OnClickListener {
    final SearchActivityNew activity;

    SearchRetryListener(SearchActivityNew searchactivitynew) {
        activity = searchactivitynew;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.loading_data_error == i || R.id.loading_dataprogress_fail == i) {
            activity.reload();
        } else if (R.id.no_net_notice == i) {
            // Starting the settings action throws if no activity handles it; the exception is
            // printed and the click is otherwise ignored.
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.SETTINGS");
                activity.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
