/*
 * Main-thread handler that reruns the loading activity's launch check when it receives message
 * 10017 and ignores every other message.
 */
package com.briteza.android.bbs.base;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
	final LoadingActivity loadingActivity;
	LoadingHandler(LoadingActivity activity) {
		loadingActivity =activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10017:
			loadingActivity.checkLaunchState();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
