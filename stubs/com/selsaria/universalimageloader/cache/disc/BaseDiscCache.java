// Stand-in for com.selsaria.universalimageloader.cache.disc.BaseDiscCache, the renamed copy of
// Universal Image Loader 1.9.0's BaseDiscCache (with the copy's short member names).
package com.selsaria.universalimageloader.cache.disc;

import com.selsaria.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Disc cache that keeps each image in one file of the cache directory, named by the generator.
 */
public abstract class BaseDiscCache implements DiscCacheAware {

    /** Directory of the cached files. */
    protected File a;

    private final FileNameGenerator b;

    public BaseDiscCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir must not be null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator must not be null");
        }
        this.a = cacheDir;
        this.b = fileNameGenerator;
    }

    @Override
    public File a(String key) {
        return new File(a, b.a(key));
    }
}
