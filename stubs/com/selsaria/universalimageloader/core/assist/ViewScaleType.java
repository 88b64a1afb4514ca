// Stand-in for com.selsaria.universalimageloader.core.assist.ViewScaleType; hands on to Universal
// Image Loader 1.9.0's ViewScaleType.
package com.selsaria.universalimageloader.core.assist;

import android.widget.ImageView;

/** How a view shows its image: fitted inside, or cropped to fill it. */
public enum ViewScaleType {
    FIT_INSIDE, CROP;

    /** The scale type that matches the image view's own scale type. */
    public static ViewScaleType a(ImageView imageView) {
        return valueOf(com.nostra13.universalimageloader.core.assist.ViewScaleType
                .fromImageView(imageView).name());
    }
}
