/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per entry, in list order.
 * The list is kept by reference, so the page count follows its current size.
 */
package com.briteza.android.bbs.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteza.android.bbs.base.BaseFragment2;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {
	ArrayList<BaseFragment2> fragments;
	public MainPagerAdapter (FragmentManager fm, ArrayList<BaseFragment2> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

}
