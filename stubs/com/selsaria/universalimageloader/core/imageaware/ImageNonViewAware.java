// Stand-in for com.selsaria.universalimageloader.core.imageaware.ImageNonViewAware; hands on to
// Universal Image Loader 1.9.0's ImageNonViewAware.
package com.selsaria.universalimageloader.core.imageaware;

import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;

/** Target without a view: only decodes (and caches) the image at the given size. */
public class ImageNonViewAware extends LibraryImageAware {

    public ImageNonViewAware(ImageSize imageSize, ViewScaleType scaleType) {
        super(new com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware(
                new com.nostra13.universalimageloader.core.assist.ImageSize(imageSize.a(),
                        imageSize.b()),
                com.nostra13.universalimageloader.core.assist.ViewScaleType.valueOf(scaleType
                        .name())));
    }
}
