/*
 * Click listener for the notice fragment's fail view; a tap hides it, shows loading and starts a
 * new load.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.view.View.OnClickListener;

class SystemRetryListener implements OnClickListener {
	final SystemNoticeFragment owner;
	SystemRetryListener(SystemNoticeFragment systemNoticeFragment) {
		this.owner = systemNoticeFragment;
	}

	@Override
	public void onClick(View v) {
		owner.showLoadingState();
	}
}
