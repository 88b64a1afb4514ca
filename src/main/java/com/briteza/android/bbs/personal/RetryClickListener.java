/*
 * Click listener for the list fragment's fail and no-data views; a tap returns it to loading and
 * reloads.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {
	final MessageListFragment owner;
	RetryClickListener(MessageListFragment messageListFragment) {
		this.owner = messageListFragment;
	}

	@Override
	public void onClick(View v) {
		owner.showLoadingState();
	}
}
