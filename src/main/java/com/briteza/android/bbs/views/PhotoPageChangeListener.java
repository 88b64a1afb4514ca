/*
 * Tracks page swipes in the PhotoImgeBrowser. It sets isPageScrolling, which
 * PhotoBrowserTouchListener checks. When a new page is selected, the previous page's zoom is
 * reset.
 */
package com.briteza.android.bbs.views;

import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.briteza.android.bbs.viewpager.PageChangeListener;

/**
 * 页面切换监听
 *
 */

class PhotoPageChangeListener implements PageChangeListener {
    final PhotoImgeBrowser browser;
    PhotoPageChangeListener(PhotoImgeBrowser b){
        browser = b;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // Only state 1 sets the flag; every other state clears it.
        if (state == 1) {
            browser.isPageScrolling = true;
        } else if (state == 2) {
            browser.isPageScrolling = false;
        } else {
            browser.isPageScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll progress sets the flag again, even after a state change cleared it.
        browser.isPageScrolling = true;
    }

    @Override
    public void onPageSelected(int position, int previousPosition) {
        // 切换页面并未缓存处于缩放后得操作
        ImageViewTouch imageView = browser.adapter.imageViews
                .get(previousPosition);
        if (imageView != null) {
            imageView.setImageBitmapResetBase(imageView.displayedBitmap.getBitmap(), true);
        }
        browser.currentPosition = position;
    }
}
