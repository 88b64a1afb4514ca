/*
 * Switches the main pager to the tab index given at construction. It also logs a MobclickAgent
 * analytics event for tabs 0, 1 and 2; any other index only switches the page.
 */
package com.briteza.android.bbs.menu;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class TabClickListener implements View.OnClickListener {
	final MainActivity activity;
	private int tabIndex = 0;

	public TabClickListener(MainActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {		
		activity.viewPager.setCurrentItem(tabIndex);
		if (tabIndex == 0) {
			MobclickAgent.onEvent(activity.context, "recommClick");
		}		
		
		if (tabIndex == 1) {
			MobclickAgent.onEvent(activity.context, "blockClick");
		}
		
		if (tabIndex == 2) {
			MobclickAgent.onEvent(activity.context, "personClick");
		}
		
		
	}
};
