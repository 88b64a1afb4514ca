/*
 * Timer task that asks the input method manager to show the keyboard for the activity's
 * page-number input. It runs on the Timer's thread, not the UI thread.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SoftInputShowTask extends TimerTask {
	final PostClickListener listener;
	SoftInputShowTask(PostClickListener listener){
		this.listener = listener;
	}
	 public void run()  
     {  
		 
		 InputMethodManager imm = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.showSoftInput(listener.activity.pageInput, 0);
     }  
}
