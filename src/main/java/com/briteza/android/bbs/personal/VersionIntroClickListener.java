/*
 * Any click on its view reloads the version information through
 * VersionIntroActivity.loadVersionInfo.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class VersionIntroClickListener implements View.OnClickListener {
    
    final VersionIntroActivity activity;
    
    VersionIntroClickListener(VersionIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadVersionInfo();
    }
}
