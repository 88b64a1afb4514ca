/*
 * Handler that forwards messages to HomeFragment by their what code: 10000 appends the list in
 * obj, 10010 sets the gallery index from arg1, 10013 passes the bundle's result and message
 * strings to onSignal, and 10001 calls onLoadFinished(false). Other codes are ignored.
 */
package com.briteza.android.bbs.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class MainMessageHandler extends Handler {
	final HomeFragment activity;

	MainMessageHandler(HomeFragment homeFragment) {
		super();
		activity = homeFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			activity.appendThreads((ArrayList) msg.obj);
			break;
		case 10010:
			activity.setGalleryIndex(msg.arg1);
			break;
		case 10013:
			Bundle data = msg.getData();
			String result = data.getString("result");
			String message = data.getString("message");
			activity.onSignal(result, message);
			break;
		case 10001:
			activity.onLoadFinished(false);
			break;
		}
	}
}
