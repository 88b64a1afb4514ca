// Stand-in for com.selsaria.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache, the
// renamed copy of Universal Image Loader 1.9.0's TotalSizeLimitedDiscCache.
package com.selsaria.universalimageloader.cache.disc.impl;

import com.selsaria.universalimageloader.cache.disc.LimitedDiscCache;
import com.selsaria.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Disc cache limited by the total size of its files, in bytes.
 */
public class TotalSizeLimitedDiscCache extends LimitedDiscCache {

    public TotalSizeLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator,
            int maxCacheSize) {
        // Logs no warning for a size under 2 MB, whereas the library's constructor does.
        super(cacheDir, fileNameGenerator, maxCacheSize);
    }

    @Override
    protected int a(File file) {
        return (int) file.length();
    }
}
