/*
 * Activity based on BaseActivity2 that paints the window decor with the green action bar drawable.
 * It wires a TitleBar whose left button finishes the activity and whose right icon is hidden.
 */
package com.briteza.android.bbs.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.TitleBarListener;

public class TitleBarThemedActivity extends BaseActivity2 implements
		TitleBarListener {

	public TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundResource(
				R.drawable.coolyou_actionbar_green);
	}

	protected void initTitleBar() {
		// Call after setContentView so that title_bar exists in the content.
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleBarIconLister(this);
		titleBar.setTitleRightIconVisitable(View.INVISIBLE);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onTitleClick() {
	}
}
