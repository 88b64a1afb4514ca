/*
 * Reacts to the share panel's choices on the loading screen by dismissing the network dialog and
 * either continuing the launch or finishing the activity, and records the notice option.
 */
package com.briteza.android.bbs.base;

import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.SharePanelListener;

class LoadingActivityCallback implements SharePanelListener {
	final LoadingActivity loadingActivity;
	LoadingActivityCallback(LoadingActivity activity) {
		loadingActivity =activity;
	}

	@Override
	public void showOldPanel() {
		if(loadingActivity.netDialog!=null) loadingActivity.netDialog.dismiss();
        // Logged-out users go through the network check before launch; logged-in users go straight
        // to the main screen.
        if(!AppUtils.isLoggedIn(loadingActivity.appContext)){
        	loadingActivity.checkNetworkAndLaunch();
        }
        else{
            loadingActivity.startMainScreen(false);
        }
	}

	@Override
	public void showMorePanel() {
		if(loadingActivity.netDialog!=null) loadingActivity.netDialog.dismiss();
        loadingActivity.finish();
	}

	@Override
	public void enableOption() {
		// Stored inverted (enable writes false) and not committed here; the value is written only
		// when something commits preferencesEditor.
		loadingActivity.preferencesEditor.putBoolean("isNotice", false);
	}

	@Override
	public void disableOption() {
		loadingActivity.preferencesEditor.putBoolean("isNotice", true);
	}

}
