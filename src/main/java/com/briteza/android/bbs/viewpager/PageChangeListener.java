/*
 * Mirrors the support pager's listener; only onPageSelected differs, by taking a second argument.
 */
package com.briteza.android.bbs.viewpager;

/**
 * Page events of {@link ViewPager}; a selection also reports the page that was current before,
 * so that page's zoom can be reset.
 */
public interface PageChangeListener {

	public void onPageScrollStateChanged(int state);

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/**
	 * previousPosition is the page selected before this one. For the first selection it is the
	 * page current when the listener was set.
	 */
	public void onPageSelected(int position, int previousPosition);
}
