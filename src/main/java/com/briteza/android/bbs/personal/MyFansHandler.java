/*
 * Turns MyFansActivity result codes into views. Code 200 shows the fans list held in the activity;
 * codes 201, 202 and 203 all show the no-data state.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unused")
class MyFansHandler extends Handler {
	final MyFansActivity fansActivity;

	MyFansHandler(MyFansActivity activity) {
		this.fansActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			this.fansActivity.showFans(this.fansActivity.fans);
			break;
		case 201:
			this.fansActivity.showNoDataState();
			break;
		case 202:
		case 203:
			this.fansActivity.showNoDataState();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
