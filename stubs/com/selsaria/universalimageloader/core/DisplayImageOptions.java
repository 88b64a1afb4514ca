// Stand-in for com.selsaria.universalimageloader.core.DisplayImageOptions (and its Builder); hands
// on to Universal Image Loader 1.9.0's DisplayImageOptions.
package com.selsaria.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.selsaria.universalimageloader.core.assist.ImageScaleType;
import com.selsaria.universalimageloader.core.display.BitmapDisplayer;

/** How one image is loaded and shown: placeholders, caching, scaling, display. */
public final class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        /** Keep the decoded bitmap in the memory cache. */
        public Builder a(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        /** Keep the downloaded file in the disc cache. */
        public Builder b(boolean cacheOnDisc) {
            builder.cacheOnDisc(cacheOnDisc);
            return this;
        }

        /** Rotate and flip by the image's EXIF data. */
        public Builder c(boolean considerExifParams) {
            builder.considerExifParams(considerExifParams);
            return this;
        }

        /** Image resource shown while loading. */
        public Builder a(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        /** Image resource shown when the load fails. */
        public Builder b(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        /** Drawable shown while loading (none when null). */
        public Builder a(Drawable drawable) {
            builder.showImageOnLoading(drawable);
            return this;
        }

        public Builder a(Bitmap.Config bitmapConfig) {
            builder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder a(ImageScaleType imageScaleType) {
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType
                    .valueOf(imageScaleType.name()));
            return this;
        }

        public Builder a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** Builds the options. */
        public DisplayImageOptions a() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
