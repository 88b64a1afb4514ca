/*
 * Builds the settings screen. Every row id in rowIds gets one shared UserSetClickListener built
 * with this activity. The image cache size is measured off the main thread by CacheSizeThread and
 * reported through logoutHandler, which also closes the screen after logout. The logout row is
 * shown or hidden from the login state, read once in onCreate and again whenever a login started
 * here completes through onComplete.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.base.TitleBarActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.CustomDialog;

/**
 * 设置: account, picture mode, news reminder, font size, update check, about, version
 * introduction, image cache and logout. Reachable without logging in; the account row logs in
 * first, with this screen as the login listener.
 */
public class UserSet extends TitleBarActivity implements PullCallback {

	Context context;

	/**
	 * what 1 carries the image cache size in MB (Float), what 2 closes the screen after logout.
	 */
	Handler logoutHandler = new CacheSizeHandler(this);

	TextView clearCacheText;

	CustomDialog clearCacheDialog;

	private View logoutView;

	/**
	 * Ids of every tappable row; onCreate gives each one the same click listener, so a new row
	 * needs its id added here to respond at all.
	 */
	private int[] rowIds = { R.id.userset_count_manage, R.id.userset_bitmap,
			R.id.userset_news, R.id.user_font_size, R.id.uerset_checkversion,
			R.id.userset_about, R.id.userset_version_intro,
			R.id.userset_clear_cach, R.id.myaccount_logout };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.coolyou_activity_userset);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.lay1_my_set));
		clearCacheText = (TextView) findViewById(R.id.userset_cache_size);
		// Shows 0 MB until the measuring thread reports the real size as message 1 on
		// logoutHandler.
		clearCacheText.setText(getResources().getString(
				R.string.coolyou_user_clear_cach_intro, Double.valueOf("0")));
		View.OnClickListener clickListener = new UserSetClickListener(this);
		for (int i = 0; i < rowIds.length; i++) {
			findViewById(rowIds[i]).setOnClickListener(clickListener);
		}
		// Looked up before showLogoutState, which needs this field set.
		logoutView = findViewById(R.id.myaccount_logout);
		showLogoutState();
		// Started last; its result arrives later as a message, so the screen opens without waiting
		// for the measurement.
		new CacheSizeThread(this).start();
	}

	/**
	 * Logout is offered only while logged in.
	 */
	private void showLogoutState() {
		logoutView.setVisibility(AppUtils.isLoggedIn(this) ? View.VISIBLE : View.GONE);
	}

	void showClearCacheDialog() {
		clearCacheDialog = new CustomDialog(this, R.style.myDialogTheme);
		clearCacheDialog.setOnConfirmListener(new ClearCacheCallback(this));
		clearCacheDialog.show();
		clearCacheDialog.setMessage(getResources().getString(R.string.coolyou_clear_cach_confirm));
	}

	/**
	 * Leaves the forum: CoolCountLogoutReceiver clears the login data, cookies and the reminder
	 * alarm; then the screen closes.
	 */
	void logout() {
		sendBroadcast(new Intent("com.zalrelor.forum.LOGOUT"));
		// Message 2 is queued right after the broadcast, and sendBroadcast does not wait for
		// receivers, so the screen may close before the receiver has finished.
		logoutHandler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete() {
		// Rechecks the login state after a login finishes, so the logout row appears without
		// reopening the screen.
		showLogoutState();
	}
}
