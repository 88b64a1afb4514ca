/*
 * Image-loader callback that shows a bundled placeholder when loading starts. On completion it
 * swaps in the real bitmap, sizes the view to 80% of the screen width while keeping the aspect
 * ratio, and recycles the placeholder. loadedBitmap holds the placeholder between the start and
 * completion callbacks, so both must reach the same listener instance.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteza.android.bbs.R;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

final class ImageScaleLoadingListener implements ImageLoadingListener {

    /**
     * Holds the placeholder decoded at start; it is set to null once the placeholder has been
     * recycled.
     */
    private Bitmap loadedBitmap;

    final Context context;
    final ImageView imageView;
    final LinearLayout.LayoutParams layoutParams;
    final DisplayMetrics metrics;

    ImageScaleLoadingListener(Context context, ImageView imageView, LinearLayout.LayoutParams layoutParams, DisplayMetrics metrics) {
        this.context = context;
        this.imageView = imageView;
        this.layoutParams = layoutParams;
        this.metrics = metrics;
    }

    // loading cancelled: nothing to do
    @Override
    public void b(String imageUri, View view) {}

    // loading complete: scale the image to 80% of the screen width
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom,
            Drawable drawable) {
        if (loadedImage != null){
            int w = loadedImage.getWidth();
            int h = loadedImage.getHeight();
            int newWidth = (int) (w*1.5);  
            int newHeight = (int) (h*1.5);
            // Example: on a screen 1080 px wide, a 400x300 image gets width 864 and height
            // 300*0.8*1080/400 = 648, the same 4:3 ratio.
            layoutParams.width = (int)(metrics.widthPixels*0.8);
            layoutParams.height = (int)(h*0.8 * metrics.widthPixels/w);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setImageBitmap(loadedImage);
            // The placeholder is recycled only after setImageBitmap has replaced it, so the view
            // never draws a recycled bitmap.
            if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                loadedBitmap.recycle();
                loadedBitmap = null;
            }
        }
    }

    // loading failed: nothing to do
    @Override
    public void a(String imageUri, View view, FailReason failReason) {}

    // loading started: show the placeholder image
    @Override
    public void a(String imageUri, View view) {
        // The placeholder is kept in loadedBitmap so the completion callback can recycle it.
        loadedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolyou_kupai_default_loading);
        imageView.setImageBitmap(loadedBitmap);
        
    }
}
