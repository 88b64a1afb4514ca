/*
 * On click, clears the isFirstUpdate flag and commits it before rerunning checkLaunchState, so the
 * flag is saved before the launch check proceeds.
 */
package com.briteza.android.bbs.base;

import android.view.View;

class LoadingFirstUpdateListener implements View.OnClickListener {
    final LoadingActivity loadingActivity;
	LoadingFirstUpdateListener(LoadingActivity activity) {
		loadingActivity =activity;
	}
    @Override
    public void onClick(View v) {
		loadingActivity.preferencesEditor.putBoolean("isFirstUpdate", false);
		loadingActivity.preferencesEditor.commit();
		loadingActivity.checkLaunchState();
    }
}
