/*
 * Sends each touch on the photo browser to its gesture detector, its scale detector and the
 * ViewPager. A drag turns a page only when the zoomed image does not overflow both sides of the
 * view. Flags set by PhotoPageChangeListener and the scaling code decide which receivers get the
 * event. Exceptions that a receiver throws are caught and printed, so one bad event does not end
 * the touch handling.
 */
package com.briteza.android.bbs.views;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.viewpager.ImageViewTouch;

/**
 * onTouch 文件浏览操作监听类 放于OnTouch 当前View图片双击放大缩小，拖动操作
 */

class PhotoBrowserTouchListener implements View.OnTouchListener {
    final PhotoImgeBrowser browser;
    PhotoBrowserTouchListener(PhotoImgeBrowser b){
        browser = b;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tap and drag gestures are ignored while a pinch or a page swipe is in progress.
        if (!browser.isScaling && !browser.isPageScrolling) {
            try {
                browser.gestureDetector.onTouchEvent(event);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
        // 缩放手势识别 API7 以上生效
        if (Build.VERSION.SDK_INT >= 7) {
            if (!browser.isPageScrolling) {
                try {
                    browser.scaleGestureDetector.onTouchEvent(event);
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }
        }

        ImageViewTouch imageView = browser.getCurrentImage();

        // While scaling, the pager gets no events.
        if (imageView != null && !browser.isScaling) {
            if (imageView.displayedBitmap.getBitmap() != null) {
                // 拿到当前图像的矩阵
                Matrix imageViewMatrix = imageView.getImageViewMatrix();
                // 计算图片在视图中的显示区域
                RectF imageRect = new RectF(0, 0, imageView.displayedBitmap.getBitmap()
                        .getWidth(), imageView.displayedBitmap.getBitmap().getHeight());
                // The bitmap bounds are mapped to screen space. For example, a 1000-wide bitmap at
                // scale 2 spans 2000 px; in a 1080 px view with left at -400, both sides overflow,
                // so the drag pans the image instead of turning the page.
                imageViewMatrix.mapRect(imageRect);
                if (imageRect.right > imageView.getWidth() + 0.1
                        && imageRect.left < -0.1) {
                    // 图片左右两侧都超出视图时不交给 ViewPager 处理
                } else {
                    // 否则交给 ViewPager 处理
                    try {
                        browser.viewPager.onTouchEvent(event);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // With no bitmap loaded, the pager always gets the event.
                    browser.viewPager.onTouchEvent(event);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every event is consumed, even one that no receiver handled.
        return true;
    }
}
