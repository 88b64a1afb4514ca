/*
 * Shows a static about screen: inflates its layout, sets up the inherited title bar, then sets the
 * bar's text to the about string.
 */
package com.briteza.android.bbs.personal;

import android.os.Bundle;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.TitleBarActivity;

public class AboutUsActivity extends TitleBarActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_about_us);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.coolyou_user_about));
	}
}
