/*
 * Passes the results of loading the blocked-forum list to the fragment: success hands over the
 * list carried in the message, and failure shows the failed-load state.
 */
package com.briteza.android.bbs.menu;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.model.ForumInfo;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ListMessageHandler extends Handler {

	final BlockFragment fragment;



	public ListMessageHandler(BlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 10000: // blocked forums loaded
				// The sender must put an ArrayList of ForumInfo in obj, or this cast throws.
				fragment.setBlockedForums((ArrayList<ForumInfo>) msg.obj);
				break;
			case 10001: // loading failed
				fragment.showLoadResult(false);
				break;
		}
	}
}
