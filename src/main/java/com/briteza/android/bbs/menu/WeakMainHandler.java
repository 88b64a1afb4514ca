package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.post.ReplyPostResult;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages do not keep it alive.
 */
public class WeakMainHandler extends Handler {
	private WeakReference<MainActivity> activityRef;

	public WeakMainHandler(MainActivity activity) {
		this.activityRef = new WeakReference<MainActivity>(activity);
	}

	public void handleMessage(Message msg) {
		// get() may return null after the activity is collected, and the cases below use the
		// result without checking.
		MainActivity mainActivity = activityRef
				.get();
		switch (msg.what) {
		default:
			break;
		case 10006:
			Bundle data = msg.getData();
			String error = data.getString("error");
			String thread = data.getString("thread_url");
			String returnStr = data.getString("return");
			// The reply result travels in obj, while the status strings travel in the bundle.
			mainActivity.postParams = (ReplyPostResult) msg.obj;
			mainActivity.handleResult(error, thread, returnStr);
			break;
		case 10007:
			mainActivity.showAddress(String.valueOf(msg.obj));
			break;
		case 10014:
			mainActivity.showError(String.valueOf(msg.obj));
			break;
		case 10011:
			switch (msg.arg1) {
			case 1204:
				mainActivity
						.showErrorRes(R.string.coolyou_http_get_entity_error);
				break;
			case 1206:
				mainActivity
						.showErrorRes(R.string.coolyou_http_server_unkown_exception);
			}

			// This case calls super and returns early, so super.handleMessage still runs only
			// once.
			super.handleMessage(msg);
			return;
		case 1:
			// Message 1 clears the back-press flag, so the next back press no longer counts as the
			// second of a pair.
			mainActivity.backPressedOnce = false;
			break;
		case 60001:
			mainActivity.infoBadge.show();
			break;
		case 60002:
			if (mainActivity.infoBadge.isShown())
				mainActivity.infoBadge.hide();
			// tell the launcher to clear the unread count on the app icon
			Intent badgeIntent = new Intent(
					"yulong.intent.action.SHOW_NUM_CHANGED");
			badgeIntent.putExtra("packageName",
					MainActivity.appContext.getPackageName());
			badgeIntent.putExtra("className",
					"com.yulong.android.coolyou.LoadingActivity");
			badgeIntent.putExtra("showNum", 0);
			MainActivity.appContext.sendBroadcast(badgeIntent);
			break;
		// Same send-post flow as the menu, except that a logged-out user only sees a toast and no
		// login starts.
		case 80008:
			if (NetworkUtils.isNetworkAvailable(mainActivity)) {
				if (AppUtils.isLoggedIn(mainActivity)) {
					MobclickAgent.onEvent(MainActivity.appContext, "sendPostClick");
					Intent postIntent = new Intent();
					postIntent.setClass(mainActivity, SendPostActivity.class);
					if (!StringUtils.isBlank(mainActivity.appId))
						postIntent.putExtra("appID", mainActivity.appId);
					mainActivity.startActivity(postIntent);
					mainActivity.appId = "";
				} else {
					Toast.makeText(mainActivity.getApplicationContext(),
							R.string.coolyou_reply_notlogin, 0).show();
				}
			} else {
				NetworkUtils.showToast(mainActivity,
						R.string.coolyou_network_connect_fail);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
