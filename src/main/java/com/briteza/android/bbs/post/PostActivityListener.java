/*
 * Handles title-bar events for the post screen. The left button hides the keyboard and closes the
 * activity, a title tap scrolls the list to its first item, and the right button does nothing.
 */
package com.briteza.android.bbs.post;

import com.briteza.android.bbs.views.TitleBarListener;

class PostActivityListener implements TitleBarListener {
	  final PostFinalActivity activity;
	  PostActivityListener(PostFinalActivity activity) {
	        this.activity = activity;
	    }
	 @Override
     public void onLeftButtonClick() {
     	activity.hideKeyboard();
         activity.finish();
     }
     @Override
     public void onRightButtonClick() {

     }
     @Override
     public void onTitleClick() {
    	 activity.listView.setSelection(0);
     }
}
