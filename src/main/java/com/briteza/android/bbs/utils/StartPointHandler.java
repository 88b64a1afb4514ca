/*
 * On message 1, copies the doodle view's current touch point into its previous point, which marks
 * where the next stroke segment starts.
 */
package com.briteza.android.bbs.utils;

import android.os.Handler;
import android.os.Message;

class StartPointHandler extends Handler{
	
	final TuyaView view;
	
	StartPointHandler(TuyaView view){
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg){

		switch(msg.what){
		case 1:
			view.mPrex = view.mX;
			view.mPreY = view.mY;
			break;
		}
		
		super.handleMessage(msg);
	}

}
