/*
 * Forwards any click on its view to myCollectActivity.showProgress; the view argument is ignored.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class CollectClickListener implements View.OnClickListener {

    final myCollectActivity activity;

    CollectClickListener(myCollectActivity activity) {
        this.activity = activity;        
    }

    @Override
    public void onClick(View view) {
    	activity.showProgress();
    }
}
