// Stand-in for com.selsaria.universalimageloader.utils.StorageUtils; hands on to Universal Image
// Loader 1.9.0's StorageUtils.
package com.selsaria.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Returns the directory cacheDir on external storage when it is mounted and writable by the
     * app, otherwise the app's own cache directory.
     */
    public static File a(Context context, String cacheDir) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context,
                cacheDir);
    }
}
