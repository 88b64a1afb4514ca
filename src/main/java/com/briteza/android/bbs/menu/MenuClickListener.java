/*
 * Handles taps on the menu's search and send-post entries. It checks network and login state
 * before starting the matching activity, and logs an analytics event for each activity it starts.
 */
package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.square.SearchActivityNew;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

class MenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MenuClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View v) {
		int j = v.getId();
		// Any other view id falls through both branches and does nothing.
		if (R.id.menu_search_layout == j) {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				MobclickAgent.onEvent(activity.context, "searchClick");
				Intent searchIntent = new Intent();
				searchIntent.setClass(activity, SearchActivityNew.class);
				activity.startActivity(searchIntent);
			} else {
				NetworkUtils.showToast(activity,
						R.string.coolyou_network_connect_fail);
			}

		} else if (R.id.menu_sendpost_layout == j) {
			// Without network this branch shows no toast, unlike search.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if (AppUtils.isLoggedIn(activity)) {
					MobclickAgent.onEvent(activity.context, "sendPostClick");
					Intent postIntent = new Intent();
					postIntent.setClass(activity, SendPostActivity.class);
					// A non-blank appId is forwarded once and then reset to an empty string after
					// the activity starts, so later posts start without it.
					if (!StringUtils.isBlank(activity.appId))
						postIntent.putExtra("appID", activity.appId);
					activity.startActivity(postIntent);
					activity.appId = "";
				} else {
					// When the user is not logged in, the activity becomes the login listener and
					// login2 starts the login; the hint toast appears only when AppUtils.enabled
					// is set.
					LoginActivity loginActivity = new LoginActivity(
							activity, false);
					loginActivity.setLoginListener(activity);
					loginActivity.login2();
					if (AppUtils.enabled)
						NetworkUtils.showToast(MainActivity.appContext,
								R.string.coolyou_cool_cloud_login_hint);
				}
			}
		}
	}
}
