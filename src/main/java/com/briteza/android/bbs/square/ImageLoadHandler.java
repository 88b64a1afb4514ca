/*
 * Works with BitmapLoadTask: the task sends the bitmap as obj, and this handler, bound to the main
 * looper, applies it to the one view it was made for.
 */
package com.briteza.android.bbs.square;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Shows a decoded thumbnail on the main thread, unless the view has been recycled for another
 * image meanwhile (its tag no longer names this url).
 */
class ImageLoadHandler extends Handler {
    final ImageBrowserLoader loader;
    final String url;
    final ImageView view;

    ImageLoadHandler(ImageBrowserLoader loader, String url, ImageView view) {
        // Bound to the main looper whatever thread builds it, because views may only be touched
        // there.
        super(Looper.getMainLooper());
        this.loader = loader;
        this.url = url;
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        Bitmap bitmap = (Bitmap) message.obj;
        // A null bitmap leaves the view unchanged.
        if (bitmap != null && url.equals(view.getTag())) {
            view.setImageBitmap(bitmap);
        }
    }
}
