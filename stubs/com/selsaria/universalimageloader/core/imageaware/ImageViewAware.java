// Stand-in for com.selsaria.universalimageloader.core.imageaware.ImageViewAware; hands on to
// Universal Image Loader 1.9.0's ImageViewAware.
package com.selsaria.universalimageloader.core.imageaware;

import android.widget.ImageView;

/** Target wrapping an ImageView (held weakly); its size comes from the view's layout. */
public class ImageViewAware extends LibraryImageAware {

    public ImageViewAware(ImageView imageView) {
        super(new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView));
    }
}
