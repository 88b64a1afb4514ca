/*
 * Turns status codes posted by the list fragment into UI calls on the handler's thread: 200 hands
 * the fragment's current items to onDataLoaded, and both 201 and 202 show the no-data view.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final MessageListFragment owner;
	FragmentHandler(MessageListFragment messageListFragment) {
		this.owner = messageListFragment;
	}
	@Override
	public void handleMessage(final Message msg) {
	      switch (msg.what) {
	        case 200:
	          owner.onDataLoaded(owner.items);
	          break;

	        case 201:
	          owner.showNoDataState();
	          break;

	        case 202:
	          owner.showNoDataState();
	          break;
	        default:
	          break;
	      }
	      super.handleMessage(msg);
	    }
}
