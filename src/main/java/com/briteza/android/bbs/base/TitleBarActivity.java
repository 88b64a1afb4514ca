/*
 * BaseActivity subclass that inflates layouts into its own rootLayout2 and wires a TitleBar whose
 * left button finishes the activity.
 */
package com.briteza.android.bbs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.FitSystemWindowRelativeLayout;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.TitleBarListener;

public class TitleBarActivity extends BaseActivity implements
		TitleBarListener {

	public FitSystemWindowRelativeLayout rootLayout2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 rootLayout2 = new FitSystemWindowRelativeLayout(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	private LayoutInflater inflater2;
	@Override
    public void setContentView(int layoutResID) {
        inflater2 = LayoutInflater.from(this);
        inflater2.inflate(layoutResID, rootLayout2);
        // super is BaseActivity, but this is the View overload, which BaseActivity does not
        // override. The content is therefore rootLayout2, and BaseActivity's rootLayout stays
        // empty.
        super.setContentView(rootLayout2);
    }

	public TitleBar titleBar;

	protected void initTitleBar() {
		// Needs a title_bar view in the content, so call it after setContentView; otherwise
		// findViewById returns null.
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
