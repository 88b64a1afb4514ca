/*
 * Full-screen activity that shows one welcome image with no title or navigation bar and hands
 * clicks on it to GoToWelcomeClickListener.
 */
package com.briteza.android.bbs.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;

/**
 * 
 * 显示欢迎图片的 activity
 *
 */
public class WelcomePageLaoZhou extends Activity {
	private ImageView welcomeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// Title removal comes before applyTranslucentTitleBar and setContentView, since window
		// features must be requested before content exists. No ViewGroup is passed here.
		AppUtils.applyTranslucentTitleBar((Context) this, (ViewGroup) null);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(R.layout.coolyou_laozhou_welcome);
		welcomeImage=(ImageView) findViewById(R.id.welcome_laozhou_image);
		welcomeImage.setOnClickListener(new GoToWelcomeClickListener(this));

	}
}
