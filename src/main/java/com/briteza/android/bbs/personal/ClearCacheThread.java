/*
 * Deletes the image cache on its own thread, using the callback's settings screen as the context.
 */
package com.briteza.android.bbs.personal;

import com.briteza.android.bbs.utils.AppUtils;

class ClearCacheThread extends Thread{
	
	final ClearCacheCallback callback;
	
	ClearCacheThread(ClearCacheCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// 清除图片缓存
		AppUtils.clearImageCache(callback.userSet);
	}
	
}
