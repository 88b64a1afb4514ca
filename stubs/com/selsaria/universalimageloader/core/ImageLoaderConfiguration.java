// Stand-in for com.selsaria.universalimageloader.core.ImageLoaderConfiguration (and its Builder);
// hands on to Universal Image Loader 1.9.0's ImageLoaderConfiguration.
package com.selsaria.universalimageloader.core;

import android.content.Context;
import android.content.res.Resources;

import com.selsaria.universalimageloader.cache.disc.DiscCacheAware;
import com.selsaria.universalimageloader.core.decode.BaseImageDecoder;
import com.selsaria.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

/** Settings of an image loader: caches, downloader, decoder, threads. */
public final class ImageLoaderConfiguration {

    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;
    final Resources resources;

    private ImageLoaderConfiguration(
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration,
            Resources resources) {
        this.configuration = configuration;
        this.resources = resources;
    }

    public static class Builder {

        private final Context context;
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
                    this.context);
        }

        /** Disc cache for downloaded files. */
        public Builder a(final DiscCacheAware discCache) {
            builder.discCache(new com.nostra13.universalimageloader.cache.disc.DiscCacheAware() {
                @Override
                public File get(String key) {
                    return discCache.a(key);
                }

                @Override
                public void put(String key, File file) {
                    discCache.a(key, file);
                }

                @Override
                public void clear() {
                    // The copy's disc caches have no clear operation; nothing in the app asks for
                    // one.
                }
            });
            return this;
        }

        /** Keep only one size of each image in the memory cache. */
        public Builder a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder a(BaseImageDownloader imageDownloader) {
            builder.imageDownloader(imageDownloader);
            return this;
        }

        public Builder a(BaseImageDecoder imageDecoder) {
            builder.imageDecoder(imageDecoder);
            return this;
        }

        /** Number of loading threads. */
        public Builder a(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        /** Memory cache size in bytes. */
        public Builder b(int memoryCacheSize) {
            builder.memoryCacheSize(memoryCacheSize);
            return this;
        }

        /** Builds the configuration. */
        public ImageLoaderConfiguration b() {
            return new ImageLoaderConfiguration(builder.build(), context.getResources());
        }
    }
}
