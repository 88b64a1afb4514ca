/*
 * Retry clicks call myCollectActivity.showProgress, the same entry point that CollectClickListener
 * uses.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class CollectRetryClickListener implements View.OnClickListener {

    final myCollectActivity activity;

    CollectRetryClickListener(myCollectActivity activity) {
        this.activity = activity;        
    }

    @Override
    public void onClick(View v) {
        activity.showProgress();
    }
}
