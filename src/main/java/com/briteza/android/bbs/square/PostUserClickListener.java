/*
 * Opens the profile screen for the uid captured when the row was bound, passing it as the "uid"
 * extra. With no network it shows a short error toast instead and opens nothing.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.utils.NetworkUtils;

class PostUserClickListener implements View.OnClickListener{
	final HotPostListAdapter adapter;
	final String userId;

	PostUserClickListener(HotPostListAdapter hotpostlistadapter, String userId2) {
		adapter = hotpostlistadapter;
		userId = userId2;
	}

	public void onClick(View view) {
		if (!NetworkUtils.isNetworkAvailable(adapter.context))
			Toast.makeText(adapter.context,
					R.string.coolyou_cool_cloud_network_error, 0).show();
		else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, FansInfomationActivity.class);
			intent.putExtra("uid", userId);
			adapter.context.startActivity(intent);
		}
	}
}
