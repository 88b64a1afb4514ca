/*
 * Base activity that hides the title and inflates a SwipeBackLayout that it attaches to itself. It
 * slides in each activity it starts and slides out on back. It keeps the same analytics and
 * ActivityStack registration as BaseActivity without extending it.
 */
package com.briteza.android.bbs.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.ActivityStack;
import com.briteza.android.bbs.views.SwipeBackLayout;
import com.stat.agent.StatAgent;
import com.umeng.analytics.MobclickAgent;

public class SwipeBackActivity extends Activity{

	 protected SwipeBackLayout swipeLayout;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and before any content is set, as the window requires for
		// feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        // Inflated with no parent; attachToActivity then links it to this activity.
        swipeLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
                R.layout.coolyou_swipe_base, null);
        swipeLayout.attachToActivity(this);
        StatAgent.setAppChannel(this,
				getResources().getString(R.string.coolyou_baidu_Channel), true);
		StatAgent.setSessionTimeout(30);
		StatAgent.setSendStrategy(this, 1);
		MobclickAgent.updateOnlineConfig(this);
		ActivityStack.getInstance().addActivity(this);
	}
	 @Override
	    public void startActivity(Intent intent) {
	        super.startActivity(intent);
	        // Every startActivity call, including those from subclasses, gets the slide-in
	        // transition here.
	        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	    }
	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPause(this);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	
	
}
