// Stand-in for com.selsaria.universalimageloader.core.download.BaseImageDownloader; hands on to
// Universal Image Loader 1.9.0's BaseImageDownloader.
package com.selsaria.universalimageloader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens image streams by URI scheme (http(s), file, content, assets, drawable). Network streams
 * come from {@link #a(String, Object)}, which subclasses override.
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

    public BaseImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return a(imageUri, extra);
    }

    /** Opens the stream of an http(s) image URI. */
    protected InputStream a(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(imageUri, extra);
    }
}
