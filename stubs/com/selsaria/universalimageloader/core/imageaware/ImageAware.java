// Stand-in for com.selsaria.universalimageloader.core.imageaware.ImageAware, the renamed copy of
// Universal Image Loader 1.9.0's ImageAware (with the copy's short member names).
package com.selsaria.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selsaria.universalimageloader.core.assist.ViewScaleType;

/** Target of an image load: its size, scale type and identity, and how it takes the image. */
public interface ImageAware {

    /** Width to decode for; 0 or less means unknown. */
    int a();

    /** Height to decode for; 0 or less means unknown. */
    int b();

    ViewScaleType c();

    /** True once the wrapped view is gone. */
    boolean e();

    /** Identity of the target; loads for the same id replace one another. */
    int f();

    /** The wrapped view, or null. */
    View g();

    /** Shows the bitmap; false when it could not. */
    boolean a(Bitmap bitmap);

    /** Shows the drawable; false when it could not. */
    boolean a(Drawable drawable);
}
