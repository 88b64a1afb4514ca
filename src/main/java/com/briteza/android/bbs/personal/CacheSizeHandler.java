/*
 * Applies background results to the settings screen. A message with what 1 carries a Float size,
 * which is formatted into the clear-cache label. A message with what 2 closes the screen, and any
 * other code is ignored.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.R;

class CacheSizeHandler extends Handler{
	final UserSet userSet;
	
	CacheSizeHandler(UserSet userSet){
		this.userSet = userSet;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			float sizeMB = (Float) msg.obj;
			String text = userSet.getResources().getString(
					R.string.coolyou_user_clear_cach_intro, sizeMB);
			userSet.clearCacheText.setText(text);
		} else if (msg.what == 2) {
			userSet.finish();
		}
	}
}
