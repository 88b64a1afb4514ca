/*
 * Click listener that reruns the owner's loading step, which shows the loading view and starts a
 * new data load.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.view.View.OnClickListener;

class FailClickListener implements OnClickListener {
	final MessageListFragment owner;
	FailClickListener(MessageListFragment messageListFragment) {
		this.owner = messageListFragment;
	}

	@Override
	public void onClick(View v) {
		owner.showLoadingState();
	}
}
