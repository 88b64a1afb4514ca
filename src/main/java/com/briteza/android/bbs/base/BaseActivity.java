/*
 * Base activity that wraps each layout set through setContentView in a
 * FitSystemWindowRelativeLayout, hides the title, and ties its lifecycle to StatAgent and
 * MobclickAgent analytics and to the ActivityStack registry. setContentView needs onCreate to have
 * run first, because it inflates into rootLayout, which onCreate creates. Activities join
 * ActivityStack in onCreate and leave in onDestroy. Analytics sessions open in onResume and close
 * in onPause.
 */
package com.briteza.android.bbs.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.ActivityStack;
import com.briteza.android.bbs.views.FitSystemWindowRelativeLayout;
import com.stat.agent.StatAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

	/**
	 * Created in onCreate and installed as the window content by setContentView; it is null before
	 * onCreate.
	 */
	public FitSystemWindowRelativeLayout rootLayout;

	protected SelectionController callback;
	
    public void setCallback(SelectionController callback) {
        this.callback = callback;
    }
    /**
     * Load and refresh hooks with empty bodies; a subclass that reacts to these events overrides
     * them.
     */
    public void onStartLoad() {    }
    public void onFinishLoad() {    }
    public void onRefresh() {    }
    public void onLoadStart() {}
    public void onLoadEnd() {}
    
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("BaseActivity", getClass().getSimpleName() + " onCreate() invoked!!");
		super.onCreate(savedInstanceState);
		rootLayout = new FitSystemWindowRelativeLayout(this);
		// Requested before any content is set, since the window rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatAgent.setAppChannel(this,
				getResources().getString(
						R.string.coolyou_baidu_Channel), true);
		StatAgent.setSessionTimeout(30);
		StatAgent.setSendStrategy(this, 1);
		MobclickAgent.updateOnlineConfig(this);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onRestart() {
		Log.d("BaseActivity", getClass().getSimpleName()
				+ " onRestart() invoked!!");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Log.d("BaseActivity", getClass().getSimpleName()
				+ " onStart() invoked!!");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.d("BaseActivity", getClass().getSimpleName()
				+ " onResume() invoked!!");
		super.onResume();
		StatAgent.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d("BaseActivity", getClass().getSimpleName()
				+ " onPause() invoked!!");
		super.onPause();
		StatAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		Log.d("BaseActivity", getClass().getSimpleName()
				+ " onStop() invoked!!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("BaseActivity", getClass().getSimpleName()
				+ " onDestroy() invoked!!");
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		 super.finish();
	 }
	private LayoutInflater inflater;
	@Override
    public void setContentView(int layoutResID) {
        // Inflating with rootLayout as parent attaches the views to rootLayout. The View overload
        // of setContentView then installs rootLayout as the content.
        inflater = LayoutInflater.from(this);
        inflater.inflate(layoutResID, rootLayout);
        super.setContentView(rootLayout);
    }
}
