/*
 * Supplies the pages of a PhotoImgeBrowser's ViewPager, one ImageViewTouch per path in
 * browser.imagePaths. Each page loads its local file through the browser's image loader at a
 * capped size. PagerImageLoadingListener2 swaps placeholder and bitmap as the load reports back.
 * Live pages are kept in imageViews by position, so the browser and PhotoPageChangeListener can
 * reach a page's view.
 */
package com.briteza.android.bbs.views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.briteza.android.bbs.net.ImageViewAware2;
import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.selsaria.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片浏览适配器
 */
class ImagePagerAdapter2 extends PagerAdapter {
    /**
     * Holds only pages between instantiateItem and destroyItem; a position that is not in the map
     * yields null.
     */
    public Map<Integer, ImageViewTouch> imageViews = new HashMap<Integer, ImageViewTouch>();
    final PhotoImgeBrowser browser;

    ImagePagerAdapter2(PhotoImgeBrowser b){
        super();
        browser = b;
    }

    @Override
    public int getCount() {
        return browser.imagePaths.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Loading is capped: a screen within 600x800 loads at its own size, and any larger screen
        // loads at 600 wide by 800 high. For example, 480x800 stays 480x800, while 1080x1920
        // becomes 600x800.
        int screenHeight = 800;
        int screenWidth = browser.displayMetrics.widthPixels;
        int heightPixels = browser.displayMetrics.heightPixels;
        //限制最大图片加载尺寸
        if (screenWidth <= 600 && heightPixels <= 800) {
            screenHeight = heightPixels;
        } else {
            screenWidth = 600;
        }

        // 使用自定义的 ImageViewAware 按给定尺寸加载图片
        String uri = "file://" + browser.imagePaths.get(position);

        // The view is created with the browser as its context and is inserted at child index 0 of
        // the container.
        final ImageViewTouch imageView = new ImageViewTouch(browser);
        imageView.setFocusableInTouchMode(true);

        ViewGroup.LayoutParams layoutParams = new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(layoutParams);
        ImageSize mageSize = new ImageSize(screenWidth, screenHeight);
        ImageViewAware2 imageViewAware2 = new ImageViewAware2(
                imageView, mageSize);
        // Loading is asynchronous; the listener sets the placeholder or the decoded bitmap on the
        // view later.
        browser.imageManager.imageLoader.fetchBitmapDefaultListener(uri, imageViewAware2, new PagerImageLoadingListener2(this));

        ((ViewGroup) container).addView(imageView, 0);
        // Registering the view here lets other classes read the live view for a position.
        imageViews.put(position, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
        // Removing the entry keeps the map limited to pages the pager still holds.
        imageViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view object itself, so identity comparison matches them.
        return view == (View) object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so every page is rebuilt from imagePaths.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }
}
