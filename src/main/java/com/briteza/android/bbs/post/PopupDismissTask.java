/*
 * Runnable posted with a delay that dismisses a popup. It does nothing if the click listener's
 * activity is null or already finishing.
 */
package com.briteza.android.bbs.post;

import android.widget.PopupWindow;

class PopupDismissTask implements Runnable{
	final PostClickListener clickListener;
	final PopupWindow window;
	PopupDismissTask(PostClickListener clickListener,PopupWindow window){
		this.clickListener = clickListener;
		this.window = window;
	}
	@Override
	public void run() {
		if(clickListener.activity==null || clickListener.activity.isFinishing()){
			return;
		}
		window.dismiss();
		
	}

}
