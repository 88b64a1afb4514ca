/*
 * Handles clicks on the block fragment's error views: the load-failure view restarts the initial
 * load, and the no-network notice opens the system Settings screen; other views do nothing.
 */
package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.briteza.android.bbs.R;

class RetryClickListener implements View.OnClickListener {

	final BlockFragment fragment;

	RetryClickListener(BlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (R.id.loading_dataprogress_fail == id) {
			fragment.initLoad();
		} else if (R.id.no_net_notice == id) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_SETTINGS);
			fragment.startActivity(intent);
		}
	}
}
