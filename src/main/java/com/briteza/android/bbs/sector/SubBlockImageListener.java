/*
 * Applies image-loader results to list image views. A loaded bitmap is shown stretched to fill the
 * view, and a failure shows the default loading drawable centered inside it. The two other hooks
 * do nothing.
 */
package com.briteza.android.bbs.sector;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

class SubBlockImageListener implements ImageLoadingListener {
    final SubBlockActivity activity;

    SubBlockImageListener(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, Bitmap bitmap, LoadedFrom loadedfrom, Drawable drawable) {
        // Both the view and the bitmap must be non-null; the view is cast to ImageView, so any
        // other view type throws ClassCastException.
        if (view != null && bitmap != null) {
            android.widget.ImageView imageview = (android.widget.ImageView)view;
            imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            imageview.setImageBitmap(bitmap);
        }
    }

    @Override
    public void a(String s, View view, FailReason failreason) {
        if (view != null) {
            android.widget.ImageView imageview = (android.widget.ImageView)view;
            // CENTER_INSIDE keeps the placeholder at its own size instead of stretching it like a
            // real image.
            imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
            imageview.setImageResource(R.drawable.coolyou_kupai_default_loading);
        }
    }

    @Override
    public void b(String s, View view) {
    }
}
