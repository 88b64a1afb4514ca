/*
 * Follow action for a fan row: with no network it shows a short network-error toast using the
 * adapter's context; otherwise it starts a FollowTask with the adapter, the stored uid and the row
 * position.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

class FollowButtonClickListener implements View.OnClickListener {
	final String uid;
	final FansListAdapter adapter;
	final int position;

	FollowButtonClickListener(FansListAdapter adapter_, String uid_, int position_) {
		this.adapter = adapter_;
		this.uid = uid_;
		this.position = position_;
	}

	@Override
	public void onClick(final View v_) {
		if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, R.string.coolyou_cool_cloud_network_error,
					Toast.LENGTH_SHORT).show();
		} else {
			// A new task is started on every tap while online, so repeated taps start several
			// tasks.
			new FollowTask(adapter, uid, position).execute(new String[0]);
		}
	}
}
