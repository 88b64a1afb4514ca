// Stand-in for com.selsaria.universalimageloader.core.imageaware.ImageNonViewAware; hands on to
// Universal Image Loader 1.9.0's ImageNonViewAware.
package com.selsaria.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;

/** Target without a view: only decodes (and caches) the image at the given size. */
public class ImageNonViewAware implements ImageAware {

    private final com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware aware;

    public ImageNonViewAware(ImageSize imageSize, ViewScaleType scaleType) {
        aware = new com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware(
                new com.nostra13.universalimageloader.core.assist.ImageSize(imageSize.a(),
                        imageSize.b()),
                com.nostra13.universalimageloader.core.assist.ViewScaleType.valueOf(scaleType
                        .name()));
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
        return ViewScaleType.valueOf(aware.getScaleType().name());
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
