/*
 * Routes clicks on the settings screen by view id. Most rows record an event and open a screen.
 * Account management opens the password screen when the user is logged in; otherwise it starts a
 * login that reports to the settings screen as its listener. The version row runs an update check,
 * the clear-cache row decides from its label whether there is anything to clear, and the logout
 * row calls logout.
 */
package com.briteza.android.bbs.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.analytics.events.EventTracker;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.umeng.update.UmengUpdateAgent;

class UserSetClickListener implements View.OnClickListener{
	final UserSet userSet;
	
	UserSetClickListener(UserSet userSet){
		this.userSet = userSet;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 账号管理
		if (R.id.userset_count_manage == id) {
			if (AppUtils.isLoggedIn(userSet.context)) {
				userSet.startActivity(new Intent(userSet,
						ChangePassWord.class));
			} else {
				LoginActivity loginActivity = new LoginActivity(
						userSet, false);
				loginActivity.setLoginListener(userSet);
				loginActivity.login2();
			}
			// 图片显示设置
		} else if (R.id.userset_bitmap == id) {

			EventTracker.track(userSet.context, "setbitmap", "pass", 1);

			userSet.startActivity(new Intent(userSet, bitmapSet.class));
			// 消息提醒设置
		} else if (R.id.userset_news == id) {

			EventTracker.track(userSet.context, "setnewstip", "pass", 1);

			userSet.startActivity(new Intent(userSet,
					NewsIntervalSetActivity.class));
		} else if (R.id.user_font_size == id) {
			// 字体大小设置
			EventTracker.track(userSet.context, "setfontsize", "pass", 1);

			userSet.startActivity(new Intent(userSet, FontSize.class));
		} else if (R.id.uerset_checkversion == id) {
			// 检查版本更新
			EventTracker.track(userSet.context, "setcheckversion", "pass", 1);
			// The agent is reset, then told to check on any network and not to show its own popup,
			// so every result reaches UpdateListener, which chooses the feedback. forceUpdate
			// starts the check.
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
			UmengUpdateAgent.forceUpdate(userSet);
		} else if (R.id.userset_about == id) {
			// 关于我们
			EventTracker.track(userSet.context, "setabout", "pass", 1);
			userSet.startActivity(new Intent(userSet, AboutUsActivity.class));
		} else if (R.id.userset_version_intro == id) {
			// 版本介绍
			userSet.startActivity(new Intent(userSet, VersionIntroActivity.class));
		} else if (R.id.userset_clear_cach == id) {
			// 清除缓存
			EventTracker.track(userSet.context, "setclearcach", "pass", 1);

			// Builds the label for a zero size, the same text ClearCacheCallback writes after
			// clearing. If the current label equals it, the cache counts as empty and only a toast
			// is shown; otherwise the confirm dialog opens.
			String str = userSet.getResources().getString(
					R.string.coolyou_user_clear_cach_intro,
					Double.valueOf("0"));
			if (!userSet.clearCacheText.getText().toString().equals(str)) {
				userSet.showClearCacheDialog();
			} else {
				Toast.makeText(userSet,
						R.string.coolyou_not_clear_cach,
						Toast.LENGTH_SHORT).show();
			}
		} else if (R.id.myaccount_logout == id) {
			userSet.logout();
		}
	}
}
