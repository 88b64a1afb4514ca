/*
 * Broadcast receiver that signs the user out of the forum when either of two logout actions
 * arrives. It clears local login state: the AppState key, the news interval, three
 * SharedPreferences files, WebView cookies and four cached list files. It then sends message codes
 * to the left and right menu handlers held by AppState, asks the account client to log out, and
 * broadcasts an intent that cancels the news alarm.
 */
package com.briteza.android.bbs.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.briteza.android.bbs.menu.BadgeMessageHandler;
import com.briteza.android.bbs.menu.WeakMainHandler;
import com.briteza.android.bbs.personal.NewsIntervalSetActivity;
import com.briteza.android.bbs.utils.AppUtils;

public class CoolCountLogoutReceiver extends BroadcastReceiver {

	/**
	 * Set on every onReceive, so the logout listener created with this receiver sees the context
	 * of the latest broadcast.
	 */
	private Context context;
	private Zalrelor2 zalrelorClient = null;
	private WeakMainHandler forumState;
	public BadgeMessageHandler menuState;
	public AppState appState;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The fields are refreshed from the current context and AppState on each broadcast, not
		// cached from an earlier one.
		this.context = context;
		appState = AppState.getInstance();
		forumState = appState.getLeftMenu();
		menuState = appState.getRightMenu();
		// Any other action is ignored and leaves all stored state as it is.
		if (action.equals("com.zalrelor.uac.LOGOUT")
				|| action.equals("com.zalrelor.forum.LOGOUT")) {
			// 退出论坛
			// 1.清除参数
			AppState.getInstance().setKey(null);
            NewsIntervalSetActivity.newsInterval = null;
			// 2.清除cookie
			SharedPreferences mycookie = context.getSharedPreferences(
					"mycookie", 0);
			// commit() writes synchronously, so the cleared values are on disk before the cookie
			// and file cleanup below runs.
			mycookie.edit().clear().commit();
			// 3.清楚登陆数据
			SharedPreferences mylogindata = context.getSharedPreferences(
					"myinfo", 0);
			mylogindata.edit().clear().commit();
			SharedPreferences uploadImg = context.getSharedPreferences(
					"GetForlatestcontact", 0);
			uploadImg.edit().clear().commit();
			// On older platform versions CookieSyncManager must exist before CookieManager is
			// used, so it is created first.
			CookieSyncManager.createInstance(this.context);
			CookieManager.getInstance().removeAllCookie();
			AppState.getInstance().deleteFile("mythreadlist");
			AppState.getInstance().deleteFile("myfavoritelist");
			AppState.getInstance().deleteFile("myReplyList");
			AppState.getInstance().deleteFile("myatlist");
			// 通知菜单界面更新状态
			AppUtils.sendMessageWhat(forumState, 60002);
			AppUtils.sendMessageWhat(menuState, 60006);
			AppUtils.sendMessageWhat(menuState, 504);
			// 注销登陆
			zalrelorClient = Zalrelor2.get(this.context, "YOUR_ZALRELOR_APP_ID",
					"YOUR_ZALRELOR_APP_KEY");
			// The logout call reports its outcome to a LogoutResultListener that holds this
			// receiver.
			zalrelorClient.logout(this.context, null, null,
					new LogoutResultListener(this));
			
			//coolyou退出的时候发送广播取消定时器
			Intent intentAlarm = new Intent("com.yulong.android.coolyou.canclenewsalarm");
			context.sendBroadcast(intentAlarm);
			
		}
	}
}
