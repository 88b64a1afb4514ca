/*
 * Records an analytics event for the update dialog's button: status 5 logs update, 6 and 7 log
 * notnow, and any other status records nothing.
 */
package com.briteza.android.bbs.menu;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener implements UmengDialogButtonListener {
	final MainActivity activity;

	UpdateDialogListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(int status) {
		switch (status) {
		default:
			return;
		case 5:
			MobclickAgent.onEvent(activity.getApplicationContext(), "update");
			break;
		case 6:
		case 7:
			MobclickAgent.onEvent(activity.getApplicationContext(), "notnow");
			break;
		}
	}
}
