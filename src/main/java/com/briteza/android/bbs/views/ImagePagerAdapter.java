/*
 * Feeds the image browser's pager one zoomable ImageViewTouch per image, drawn from
 * originalUrlList or imageInfoList depending on browser.isFromPost. instantiateItem creates the
 * view, starts an asynchronous load into it with a listener that swaps between placeholder and
 * bitmap, adds it to the container, and records it in touchViews. destroyItem removes the view and
 * that entry again. Other listeners read touchViews to reach a page's view.
 */
package com.briteza.android.bbs.views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.briteza.android.bbs.net.FixedSizeImageViewAware;
import com.briteza.android.bbs.net.ImageViewAware2;
import com.briteza.android.bbs.model.PageState;
import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;

import java.util.HashMap;
import java.util.Map;

class ImagePagerAdapter extends PagerAdapter {
	final KupaiImageBroser browser;
	/**
	 * Maps position to view. Entries exist only between instantiateItem and destroyItem for that
	 * position.
	 */
	public Map<Integer, ImageViewTouch> touchViews = new HashMap<Integer, ImageViewTouch>();

	ImagePagerAdapter(KupaiImageBroser browser) {
		this.browser = browser;
	}

	@Override
	public int getCount() {
		int count = 0;
		// The count uses the same isFromPost switch as instantiateItem, so both always read the
		// same list. A null or empty list gives 0 pages.
		if (browser.isFromPost) {
			if (browser.originalUrlList != null && browser.originalUrlList.size() > 0) {
				count = browser.originalUrlList.size();
			}
		} else {
			if (browser.imageInfoList != null && browser.imageInfoList.size() > 0) {
				count = browser.imageInfoList.size();
			}
		}
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageViewTouch touch = null;
		if (browser.isFromPost) {
			int maxScaleWidthValue = browser.displayMetrics.widthPixels;
			int maxScaleHeightValue = browser.displayMetrics.heightPixels;
			// Caps the requested decode size. If either dimension exceeds its limit, both are
			// replaced. For example, 1080x1920 becomes 600x800, and 480x854 also becomes 600x800
			// because of its height, while 480x800 is kept as is.
			if (maxScaleWidthValue > 600 || maxScaleHeightValue > 800) {
				maxScaleWidthValue = 600;
				maxScaleHeightValue = 800;
			}
			String originalUrl = browser.originalUrlList.get(position);
			touch = new ImageViewTouch(browser);
			touch.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
			touch.setFocusableInTouchMode(true);
			browser.appManager.imageLoader.fetchBitmapWithListenerInto(originalUrl, new ImageViewAware2(touch,
					new ImageSize(maxScaleWidthValue, maxScaleHeightValue)),
					new GalleryImageLoadingListener(this));
			((ViewGroup) container).addView(touch, 0);
			// The key is the page position, which ImagePageChangeListener later uses to find the
			// view.
			touchViews.put(position, touch);
		} else {
			String url = ((PageState) browser.imageInfoList.get(position)).text;

			// With cacheSize 0, the loader gets an empty url instead of the item's text.
			if (browser.cacheSize == 0) {
				url = "";
			}
			touch = new ImageViewTouch(browser);
			touch.setFocusableInTouchMode(true);
			touch.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));

			// The size comes from the item's own count and index fields with CROP scaling, rather
			// than from the screen-based cap used for post images.
			browser.appManager.imageLoader.fetchBitmapWithListenerInto(url,
					new FixedSizeImageViewAware(touch, new ImageSize(
							((PageState) browser.imageInfoList.get(position)).count,
							((PageState) browser.imageInfoList.get(position)).index),
							ViewScaleType.CROP),
					new PagerImageLoadingListener(this));
			((ViewGroup) container).addView(touch, 0);
			touchViews.put(position, touch);
		}

		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return touch;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
		// Removing by position keeps touchViews limited to pages still in the container.
		touchViews.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public Parcelable saveState() {
		// Together with the empty restoreState, this means pages are rebuilt rather than restored
		// after a state change.
		return null;
	}

	@Override
	public void finishUpdate(View arg0) {
	}

}
