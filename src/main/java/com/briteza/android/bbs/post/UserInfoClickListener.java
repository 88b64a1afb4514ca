/*
 * Opens the profile screen for the uid given at construction, which bindFloor sets to the floor
 * author's id. When the network is unavailable it only shows a short error toast, and unlike
 * HeadClickListener it logs no analytics event.
 */
package com.briteza.android.bbs.post;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.utils.NetworkUtils;

/**
 * 查看用户个人资料
 */
final class UserInfoClickListener implements View.OnClickListener {

	final String uid;
	final PostAdapter adapter;

	UserInfoClickListener(PostAdapter adapter, String uid) {
		this.adapter = adapter;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {

		if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context,
					R.string.coolyou_cool_cloud_network_error,
					Toast.LENGTH_SHORT).show();
		} else {

			Intent intent = new Intent();
			intent.setClass(adapter.context, FansInfomationActivity.class);
			intent.putExtra("uid", uid);
			adapter.context.startActivity(intent);
		}
	}
}
