/*
 * Runs on a pool thread and asks the loader for the bitmap at the loader's current width and
 * height, read when the task runs. The result goes out as message 0 with the bitmap as obj.
 */
package com.briteza.android.bbs.square;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Decodes one thumbnail on the loader's pool and hands the bitmap to the view's handler.
 */
class BitmapLoadTask implements Runnable {
    final ImageBrowserLoader loader;
    final Handler handler;
    final String url;

    BitmapLoadTask(ImageBrowserLoader loader, Handler handler, String url) {
        this.loader = loader;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = loader.getBitmap(url, loader.width, loader.height);
        // The bitmap may be null; the receiving handler checks for it.
        Message message = handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
    }
}
