/*
 * Updates an ImageViewTouch page as its image load reports back. Every callback other than the one
 * that takes a bitmap shows the loading drawable centred inside the view. A delivered bitmap
 * switches the view to matrix scaling and resets its base scale.
 */
package com.briteza.android.bbs.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

/**
 * 图像载入监听器
 *
 */
class PagerImageLoadingListener2 implements ImageLoadingListener {
    final ImagePagerAdapter2 adapter;
    PagerImageLoadingListener2(ImagePagerAdapter2 adapter){
        this.adapter = adapter;
    }
    @Override
    public void a(String imageUri, View view) {
        if(view != null ){
            // The cast assumes the view is the ImageViewTouch that the adapter wrapped; any other
            // view type throws ClassCastException.
            ImageViewTouch imageView = (ImageViewTouch) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.coolyou_kupai_default_loading);
        }

    }

    // 载入完成
    @Override
    public void a(final String imageUri, View view,
                                  Bitmap bitmap, LoadedFrom loadedFrom, Drawable drawable) {
        // A null bitmap leaves the view unchanged, so the placeholder stays.
        if(view != null && bitmap != null){
            ImageViewTouch imageView = (ImageViewTouch) view;
            // Matrix scaling lets ImageViewTouch control zoom and pan after the base scale is
            // reset to the new bitmap.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageBitmapResetBase(bitmap, true);
        }

    }

    // 载入失败
    @Override
    public void a(String imageUri, View view, FailReason failReason) {
        if(view != null){
            ImageViewTouch imageView = (ImageViewTouch) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.coolyou_kupai_default_loading);
        }

    }

    @Override
    public void b(String imageUri, View view) {
        if(view != null){
            ImageViewTouch imageView = (ImageViewTouch) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.coolyou_kupai_default_loading);
        }

    }

}
