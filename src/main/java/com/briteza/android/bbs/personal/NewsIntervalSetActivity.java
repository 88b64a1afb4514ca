/*
 * Screen of four interval rows whose clicks all go to one shared IntervalOptionClickListener; the
 * current choice is held in the static newsInterval and shown with highlightOption. Nothing is
 * written while the screen is open: onDestroy commits the value and then broadcasts either the
 * cancel action or the change action.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.TitleBarActivity;

/**
 * 消息提醒间隔设置: close "0", 5 min "1", 15 min "2", 30 min "3". The choice is saved to "myinfo"
 * (newsIntervalType, read by NewsPullReceiver) when the screen is destroyed, and the news alarm is
 * re-armed or cancelled.
 */
public class NewsIntervalSetActivity extends TitleBarActivity {

	public static String PREFS_NAME = "myinfo";

	/**
	 * The chosen interval code; reset to null on logout.
	 */
	public static String newsInterval = null;

	private int[] optionImageIds = { R.id.userset_news_closeimg,
			R.id.userset_news_fiveimg, R.id.userset_news_fifteenimg,
			R.id.userset_news_thirtyimg };

	private int[] optionIds = { R.id.userset_news_close, R.id.userset_news_five,
			R.id.userset_news_fifteen, R.id.userset_news_thirty };

	private SharedPreferences.Editor editor;

	private View.OnClickListener optionClickListener = new IntervalOptionClickListener(this);

	/**
	 * Takes an image view id, not a row id; every image gets a background, so exactly one is
	 * marked when resId is in optionImageIds and none otherwise.
	 */
	public void highlightOption(int resId) {
		for (int i = 0; i < optionImageIds.length; i++) {
			ImageView option = (ImageView) findViewById(optionImageIds[i]);
			if (resId == optionImageIds[i]) {
				option.setBackgroundResource(R.drawable.coolyou_yl_select_enable);
			} else {
				option.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_newsinterval);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.coolyou_user_newsinterval));
		SharedPreferences preference = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = preference.edit();
		for (int i = 0; i < optionIds.length; i++) {
			((RelativeLayout) findViewById(optionIds[i])).setOnClickListener(optionClickListener);
		}
		// With no saved value, the 30-minute option "3" is shown and, unless changed, saved when
		// the screen closes.
		newsInterval = preference.getString("newsIntervalType", "3");
		// Codes map to positions, so "2" highlights optionImageIds[2]; an unknown code highlights
		// nothing.
		for (int i = 0; i < 4; i++) {
			if (newsInterval.equals(String.valueOf(i))) {
				highlightOption(optionImageIds[i]);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// When newsInterval has been reset to null, both the save and the broadcast are skipped.
		if (newsInterval != null) {
			editor.putString("newsIntervalType", newsInterval);
			editor.commit();
			// "0" turns the reminder off; any other choice re-arms the alarm with the new period.
			if (newsInterval.equals("0")) {
				sendBroadcast(new Intent("com.yulong.android.coolyou.canclenewsalarm"));
			} else {
				sendBroadcast(new Intent("com.yulong.android.coolyou.newsalarmchange"));
			}
		}
		super.onDestroy();
	}
}
