/*
 * Screen with three tabs backed by three MessageListFragment instances (mythread, reply, at) in a
 * ViewPager. Tab clicks go to PostTabClickListener together with the tab's index. Page changes go
 * to MyPostPageChangeListener, which is given this activity and so can reach pager, cursorView and
 * highlightTab.
 */
package com.briteza.android.bbs.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.TitleBarActivity;

import java.util.ArrayList;

/**
 * 我的帖子: three tabs in a ViewPager, my threads, replies to me and @mentions, with a sliding
 * cursor under the selected tab.
 */
public class MyPostActivity extends TitleBarActivity {

	ViewPager pager;
	ImageView cursorView;
	private TextView[] tabs;
	private ArrayList<Fragment> fragments;
	private int activeColor = Color.rgb(0x33, 0x99, 0xff);
	private int inactiveColor = Color.rgb(0x88, 0x88, 0x88);

	/**
	 * Colours the selected tab blue and the others grey; an index outside 0 to 2 greys all three.
	 */
	final void highlightTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? activeColor : inactiveColor);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_mypost);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.coolyou_mypost));
		tabs = new TextView[] { (TextView) findViewById(R.id.mypost_thread_tv),
				(TextView) findViewById(R.id.mypost_reply_tv),
				(TextView) findViewById(R.id.mypost_at_tv) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new PostTabClickListener(this, i));
		}
		// The page-change listener is attached only after setCurrentItem(0), so the first tab's
		// colour has to be set here.
		highlightTab(0);
		initCursor();
		initViewPager();
	}

	/**
	 * The cursor is a sixth of the screen wide and starts a twelfth in, centred under the first
	 * of the three tabs; MyPostPageChangeListener moves it by twice its width per page.
	 */
	private void initCursor() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Example: on a 1080 px wide screen the cursor is 180 px wide with a 90 px left margin, so
		// its centre sits at 180 px, the middle of the first 360 px tab.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth / 6, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		layoutParams.setMargins(screenWidth / 12, 0, 0, 0);
		cursorView = (ImageView) findViewById(R.id.cursor);
		cursorView.setLayoutParams(layoutParams);
	}

	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.mypost_pager);
		fragments = new ArrayList<Fragment>();
		fragments.add(MessageListFragment.newInstance("mythread"));
		fragments.add(MessageListFragment.newInstance("reply"));
		fragments.add(MessageListFragment.newInstance("at"));
		// The fragments are created once and kept in the list, so getItem always returns the same
		// instances.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}
		});
		// A limit of 3 keeps every page alive, so switching tabs never rebuilds a list.
		pager.setOffscreenPageLimit(3);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyPostPageChangeListener(this));
	}
}
