/*
 * Keeps the main activity's tab cursor in step with pager swipes and selects the matching tab when
 * a page is chosen. On each scroll callback, the cursor slides from its last offset to its new
 * one. The quick-post bar and soft keyboard are also hidden, so they do not stay open across
 * pages.
 */
package com.briteza.android.bbs.menu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.briteza.android.bbs.utils.NetworkUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	private float lastTranslation;
	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		activity.cursor.clearAnimation();
		// Offsets are in multiples of the cursor's own width. For example, halfway from page 0 to
		// page 1 gives 2 * (0 + 0.5) = 1.0 width.
		float translation = 2 * (arg0 + arg1);

		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
				this.lastTranslation, Animation.RELATIVE_TO_SELF, translation, Animation.RELATIVE_TO_SELF, 
				0f, Animation.RELATIVE_TO_SELF, 0f);
		// Stored so the next animation starts where this one ends; setFillAfter keeps the cursor
		// there in between.
		this.lastTranslation = translation;

		animation.setFillAfter(true);
		animation.setDuration(100);

		activity.cursor.startAnimation(animation);
		activity.quickPostLayout.setVisibility(View.GONE);
		NetworkUtils.hideSoftInput(activity.replyEditText);

	}

	@Override
	public void onPageSelected(int arg0) {
		activity.selectTab(arg0);
	}
};
