/*
 * Opens FansInfomationActivity from the adapter's context, passing as the "uid" extra the uid of
 * the fan found at this listener's position when the row is clicked.
 */
package com.briteza.android.bbs.personal;

import android.content.Intent;
import android.view.View;

class FanItemClickListener implements View.OnClickListener {
	int position;
	final FansListAdapter adapter;

	FanItemClickListener(FansListAdapter adapter_, int position_) {
		this.adapter = adapter_;
		this.position = position_;
	}

	@Override
	public void onClick(final View v_) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, FansInfomationActivity.class);
		// The fan is looked up in the adapter's current list at click time, not when the row was
		// bound.
		intent.putExtra("uid", adapter.getFans().get(position).uid);
		adapter.context.startActivity(intent);
	}
}
