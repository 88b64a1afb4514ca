/*
 * When the header's avatar area is tapped, opens the profile screen of the thread author, or only
 * shows a short network-error toast when offline.
 */
package com.briteza.android.bbs.post;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户头像点击后，查看用户个人资料
 */
final class HeadClickListener implements View.OnClickListener {

	final PostAdapter adapter;

	HeadClickListener(PostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
		if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context,
					R.string.coolyou_cool_cloud_network_error,
					Toast.LENGTH_SHORT).show();
		} else {
			
			// The analytics event is logged only when the screen is actually opened.
			MobclickAgent.onEvent(adapter.context, "viewUserInfo");
			
			Intent intent = new Intent();
			intent.setClass(adapter.context, FansInfomationActivity.class);
			// landlordPost is set by PostAdapter.bindHeader, the same call that attaches this
			// listener, so it is in place before any click.
			intent.putExtra("uid", adapter.landlordPost.authorId);
			adapter.context.startActivity(intent);
		}
	}
}
