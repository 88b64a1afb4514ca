/*
 * ViewPager adapter over a fixed list of prebuilt page views. Each view is added to the pager when
 * its page is created and removed when it is destroyed, and the view itself serves as the page
 * key.
 */
package com.briteza.android.bbs.utils;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;

	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	public void finishUpdate(View arg0) {

	}

	public int getCount() {
		return views.size();
	}

	/**
	 * Index 0 places the view first among the pager's children; position only selects which view
	 * to add.
	 */
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// The view is returned as the page key, which is why isViewFromObject compares by
		// identity.
		return views.get(position);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to restore.
		return null;
	}

	public void startUpdate(View arg0) {

	}
}
