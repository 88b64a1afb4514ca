/*
 * Measures the image cache off the main thread and posts the size as what 1 with a boxed Float,
 * which is the shape CacheSizeHandler's first case casts back.
 */
package com.briteza.android.bbs.personal;

import android.os.Message;

import com.briteza.android.bbs.utils.AppUtils;

class CacheSizeThread extends Thread{
	final UserSet userSet;
	
	CacheSizeThread(UserSet userSet){
		this.userSet = userSet;
	}
	@Override
	public void run() {
		// 获取图片缓存大小
		float cacheSize = AppUtils.getImageCacheSize(userSet);
		Message msg = userSet.logoutHandler.obtainMessage();
		msg.what = 1;
		msg.obj = cacheSize;
		userSet.logoutHandler.sendMessage(msg);
	}
}
