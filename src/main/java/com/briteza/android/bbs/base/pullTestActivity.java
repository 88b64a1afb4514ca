/*
 * Test screen that inflates the pull-test layout and routes its one button's clicks to a
 * PullTestClickListener holding this activity.
 */
package com.briteza.android.bbs.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.briteza.android.bbs.R;

public class pullTestActivity extends Activity {
	Button testButton;
	long lastClickTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_pulltest);
		testButton = (Button) findViewById(R.id.test_button);
		testButton.setOnClickListener(new PullTestClickListener(this));
	}
}
