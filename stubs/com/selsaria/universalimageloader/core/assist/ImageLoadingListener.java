// Stand-in for com.selsaria.universalimageloader.core.assist.ImageLoadingListener, the copy's
// version of Universal Image Loader 1.9.0's listener (its completion callback also carries where
// the bitmap came from).
package com.selsaria.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Callbacks of one image load; all of them run on the main thread. */
public interface ImageLoadingListener {

    /** The load has started. */
    void a(String imageUri, View view);

    /** The load has failed. */
    void a(String imageUri, View view, FailReason failReason);

    /**
     * The image is loaded and displayed. loadedImage is null when the URI was empty; the drawable
     * argument is always null.
     */
    void a(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom, Drawable drawable);

    /** The load was cancelled because the view was collected or reused for another image. */
    void b(String imageUri, View view);
}
