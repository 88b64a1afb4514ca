/*
 * Routes taps on the visited-user screen of FansInfomationActivity. Each branch logs a
 * MobclickAgent event and then does one of three things: opens MyFansActivity for the visited uid,
 * starts a follow or unfollow task, or opens a letter screen. Each "person_" view id and its
 * "no_person_" twin run identical branches, so both variants of a control behave the same. Follow
 * and unfollow depend on the activity's mutualState string, which FollowTask2 and UnfollowTask
 * rewrite when their responses arrive. Sending a letter needs a login; without one the listener
 * starts the login flow instead.
 */
package com.briteza.android.bbs.personal;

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

@SuppressWarnings("unused")
class FansInfoClickListener implements View.OnClickListener {
	/**
	 * Owning activity. The branches read its appContext, context, visitedUid, mutualState and
	 * userName, so these must be set before the first click.
	 */
	final FansInfomationActivity activity;

	FansInfoClickListener(FansInfomationActivity fansInfomationActivity) {
		this.activity = fansInfomationActivity;
	}

	@Override
	public void onClick(View v) {
		// Built on every click, but only the list branches use it; the letter branch builds its
		// own intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.person_guanzhu:
			MobclickAgent.onEvent(this.activity.appContext, "fansHisGuanzhu");
			intent.putExtra("type", "myguanzhu");
			intent.putExtra("uid", this.activity.visitedUid);
			// The follow and fans branches pass myinfo false to MyFansActivity.
			intent.putExtra("myinfo", false);
			intent.setClass(this.activity.context, MyFansActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.no_person_guanzhu:
			MobclickAgent.onEvent(this.activity.appContext, "fansHisGuanzhu");
			intent.putExtra("type", "myguanzhu");
			intent.putExtra("uid", this.activity.visitedUid);
			intent.putExtra("myinfo", false);
			intent.setClass(this.activity.context, MyFansActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.person_fans:
			MobclickAgent.onEvent(this.activity.appContext, "fansHisFans");
			intent.putExtra("type", "myfans");
			intent.putExtra("uid", this.activity.visitedUid);
			intent.putExtra("myinfo", false);
			intent.setClass(this.activity.context, MyFansActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.no_person_fans:
			MobclickAgent.onEvent(this.activity.appContext, "fansHisFans");
			intent.putExtra("type", "myfans");
			intent.putExtra("uid", this.activity.visitedUid);
			intent.putExtra("myinfo", false);
			intent.setClass(this.activity.context, MyFansActivity.class);
			this.activity.startActivity(intent);
			break;
		// Unlike the follow and fans branches, the visitor branches put no myinfo extra on the
		// intent.
		case R.id.person_visitor:
			MobclickAgent.onEvent(this.activity.appContext, "fansHisVisitor");
			intent.putExtra("type", "myvisitor");
			intent.putExtra("uid", this.activity.visitedUid);
			intent.setClass(this.activity.context, MyFansActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.no_person_visitor:
			MobclickAgent.onEvent(this.activity.appContext, "fansHisVisitor");
			intent.putExtra("type", "myvisitor");
			intent.putExtra("uid", this.activity.visitedUid);
			intent.setClass(this.activity.context, MyFansActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.myfans_guanzhu:
			MobclickAgent.onEvent(this.activity.appContext, "fansGuanzhu");
			// mutualState only changes later, in the tasks' onPostExecute. So after FollowTask2
			// starts on "0", the "1" check below fails, and at most one task starts per click. Any
			// value other than "0" or "1" starts neither task.
			if (this.activity.mutualState.equals("0"))
				new FollowTask2(this.activity, this.activity.visitedUid)
						.execute(new String[0]);
			if (!this.activity.mutualState.equals("1"))
				break;
			new UnfollowTask(this.activity, this.activity.visitedUid)
					.execute(new String[0]);
			break;
		case R.id.no_myfans_guanzhu:
			MobclickAgent.onEvent(this.activity.appContext, "fansGuanzhu");
			if (this.activity.mutualState.equals("0"))
				new FollowTask2(this.activity, this.activity.visitedUid)
						.execute(new String[0]);
			if (!this.activity.mutualState.equals("1"))
				break;
			new UnfollowTask(this.activity, this.activity.visitedUid)
					.execute(new String[0]);
			break;
		case R.id.sendletter:
		case R.id.nosendletter:
			MobclickAgent.onEvent(this.activity.appContext, "fansSendLetter");
			// When not logged in, a missing network gives only a toast. Otherwise a LoginActivity
			// is created with this activity as its login listener, and login2 starts it.
			if (!AppUtils.isLoggedIn(this.activity.context)) {
				if (!NetworkUtils.isNetworkConnected(this.activity)) {
					this.activity.showToast(R.string.coolyou_cool_cloud_network_error);
					break;
				}
				LoginActivity mLoginActivity = new LoginActivity(this.activity,
						false);
				mLoginActivity.setLoginListener(this.activity);
				mLoginActivity.login2();
				break;
			} else {
				// The signed-in user's uid and head URL come from the private "myinfo"
				// preferences. Each falls back to "1" when its key is missing.
				SharedPreferences prefs = this.activity.context
						.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
				String str = prefs.getString("uid", "1");
				String myHeadUrl = prefs.getString(
						"myheadurl", "1");
				String commUserId = this.activity.visitedUid;
				Bundle bundle = new Bundle();
				// The visited user's uid and userName go in as CommUserID and CommName, next to
				// the signed-in user's own uid and head URL.
				bundle.putString("CommUserID", commUserId);
				bundle.putString("CommName", this.activity.userName);
				bundle.putString("myUserID", str);
				bundle.putString("myheadurl", myHeadUrl);
				Intent letterIntent = new Intent(this.activity.context,
						LetterContentActivity.class);
				letterIntent.putExtras(bundle);
				this.activity.context.startActivity(letterIntent);
			}
			break;
		}
	}
}
