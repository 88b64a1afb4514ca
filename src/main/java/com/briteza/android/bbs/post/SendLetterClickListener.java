/*
 * The analytics event is logged on every tap. When logged out, the user gets the login flow, or
 * only a network-error toast when offline.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.letter.LetterContentActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 私信按钮点击后，进入私信界面LetterContentActivity；未登录时先登录
 */
final class SendLetterClickListener implements View.OnClickListener {

	final PostAdapter adapter;

	SendLetterClickListener(PostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		MobclickAgent.onEvent(adapter.context, "postSendLetter");

		boolean isLoggedIn = AppUtils.isLoggedIn(adapter.context);
		if (!isLoggedIn) {
			if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
				adapter.showToast(R.string.coolyou_cool_cloud_network_error);
			} else {
				LoginActivity ll = new LoginActivity(adapter.context,
						false);
				// The login listener is the hosting activity, so the context must be a
				// PostFinalActivity.
				ll.setLoginListener((PostFinalActivity) adapter.context);
				ll.login2();
			}
		} else {
			SharedPreferences sp = adapter.context.getSharedPreferences(
					"myinfo", Context.MODE_PRIVATE);
			// The user's own uid and avatar URL come from the "myinfo" preferences, each
			// defaulting to "1" when unset; the letter partner is taken from posts[0].
			String currentUserID = sp.getString("uid", "1");
			String myHeadurl = sp.getString("myheadurl", "1");
			Bundle bundle = new Bundle();

			bundle.putString("CommUserID", adapter.posts.get(0).authorId);
			bundle.putString("CommName", adapter.posts.get(0).author);
			bundle.putString("myUserID", currentUserID);
			bundle.putString("myheadurl", myHeadurl);
			Intent intent = new Intent(adapter.context,
					LetterContentActivity.class);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);

		}
	}
}
