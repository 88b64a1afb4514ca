// Part of the stand-ins for com.selsaria.universalimageloader.core.imageaware: the common half of
// ImageViewAware and ImageNonViewAware, which hand on to a Universal Image Loader 1.9.0 target.
package com.selsaria.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selsaria.universalimageloader.core.assist.ViewScaleType;

/** The copy's target backed by the library's target. */
abstract class LibraryImageAware implements ImageAware {

    private final com.nostra13.universalimageloader.core.imageaware.ImageAware aware;

    LibraryImageAware(com.nostra13.universalimageloader.core.imageaware.ImageAware aware) {
        this.aware = aware;
    }

    @Override
    public int a() {
        return aware.getWidth();
    }

    @Override
    public int b() {
        return aware.getHeight();
    }

    @Override
    public ViewScaleType c() {
        com.nostra13.universalimageloader.core.assist.ViewScaleType type = aware.getScaleType();
        return type == null ? null : ViewScaleType.valueOf(type.name());
    }

    @Override
    public boolean e() {
        return aware.isCollected();
    }

    @Override
    public int f() {
        return aware.getId();
    }

    @Override
    public View g() {
        return aware.getWrappedView();
    }

    @Override
    public boolean a(Bitmap bitmap) {
        return aware.setImageBitmap(bitmap);
    }

    @Override
    public boolean a(Drawable drawable) {
        return aware.setImageDrawable(drawable);
    }
}
