/*
 * Pages through a fixed list of prebuilt views. It adds a page's view when the pager asks for it
 * and removes it when the pager drops it, using the view itself as the page key.
 */
package com.briteza.android.bbs.square;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class PageViewAdapter extends PagerAdapter {
	
	private ArrayList<View> views;
	
	public PageViewAdapter(ArrayList<View> views) {
		this.views = views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// A null list is treated as having no pages.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
