// Stand-in for com.selsaria.universalimageloader.core.imageaware.ImageViewAware; hands on to
// Universal Image Loader 1.9.0's ImageViewAware.
package com.selsaria.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.universalimageloader.core.assist.ViewScaleType;

/** Target wrapping an ImageView (held weakly); its size comes from the view's layout. */
public class ImageViewAware implements ImageAware {

    private final com.nostra13.universalimageloader.core.imageaware.ImageViewAware aware;

    public ImageViewAware(ImageView imageView) {
        aware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView);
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
