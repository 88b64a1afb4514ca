/*
 * Turns result codes into screen updates on FansInfomationActivity, using the activity's shared
 * threadList and resultBundle. Codes other than 200 and 202 are ignored.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("unused")
class FansInfoHandler extends Handler {
	final FansInfomationActivity activity;

	FansInfoHandler(FansInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// With no threads loaded, only the user info from resultBundle is shown. Otherwise
			// showThreadList receives both the list and the bundle.
			if (this.activity.threadList.size() == 0) {
				this.activity.showUserInfo(this.activity.resultBundle);
				break;
			}

			this.activity.showThreadList(this.activity.threadList,
					this.activity.resultBundle);
			break;
		case 202:
			this.activity.showNoPeople();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
