/*
 * On message 2000, frees the doodle view's live, undo and original bitmaps. Each bitmap that is
 * still live is recycled and its field is set to null, so later checks see null. Other messages
 * are not acted on.
 */
package com.briteza.android.bbs.utils;

import android.os.Handler;
import android.os.Message;

class RecycleHandler extends Handler{
	final TuyaView view;
	
	RecycleHandler(TuyaView view){
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg){
		
		switch(msg.what){
		case 2000:
			if (view.realBitmap != null && !view.realBitmap.isRecycled()) {
				view.realBitmap.recycle();
				view.realBitmap = null;
			}
			
			if (view.realBitmapOld != null && !view.realBitmapOld.isRecycled()) {
				view.realBitmapOld.recycle();
				view.realBitmapOld = null;
			}
			
			if (view.originalBitmap != null && !view.originalBitmap.isRecycled()) {
				view.originalBitmap.recycle();
				view.originalBitmap = null;
			}
			
			break;
		}
		
		super.handleMessage(msg);
	}
}
