/*
 * Lets the back key close the network dialog and finish the loading activity.
 */
package com.briteza.android.bbs.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
	final LoadingActivity loadingActivity;
	LoadingKeyListener(LoadingActivity activity) {
		loadingActivity =activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(loadingActivity.netDialog!=null) loadingActivity.netDialog.dismiss();
	        loadingActivity.finish();
			break;
		}
		// Returning false leaves the key event unconsumed, so the dialog's own back handling still
		// runs.
		return false;
	}

}
