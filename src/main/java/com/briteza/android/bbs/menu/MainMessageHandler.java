package com.briteza.android.bbs.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class MainMessageHandler extends Handler {
	final HomeFragment activity;

	MainMessageHandler(HomeFragment paramHomeFragment) {
		super();
		activity = paramHomeFragment;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 10000:
			// The payload is an unchecked raw list and is handed on as is.
			activity.appendThreads((ArrayList) paramMessage.obj);
			break;
		case 10010:
			activity.setGalleryIndex(paramMessage.arg1);
			break;
		case 10013:
			// Result and message are read from the bundle and may be null if a sender leaves them
			// out.
			Bundle localBundle = paramMessage.getData();
			String result = localBundle.getString("result");
			String message = localBundle.getString("message");
			activity.onSignal(result, message);
			break;
		case 10001:
			activity.onLoadFinished(false);
			break;
		}
	}
}
