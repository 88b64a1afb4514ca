// Stand-in for com.selsaria.universalimageloader.core.ImageLoader, the copy's version of Universal
// Image Loader 1.9.0's ImageLoader; hands on to that class (its threads, decoding, caches and
// display on the main thread). The copy's calls return the bitmap already in the memory cache.
package com.selsaria.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;
import com.selsaria.universalimageloader.core.imageaware.ImageAware;

/**
 * Loads images on background threads into targets. Each call that returns a Bitmap returns the
 * one already in the memory cache for that URI and target size (also shown at once), else null
 * while the load goes on; the listener hears the outcome on the main thread.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private ImageLoaderConfiguration configuration;

    /**
     * Each call makes a separate loader. The library's constructor is protected, and its loader is
     * a singleton reached through getInstance.
     */
    public ImageLoader() {
        super();
    }

    /** Installs the configuration; must come before any load. */
    public void a(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        init(configuration.configuration);
    }

    /** Loads the image at the largest memory-cache size, with no target. */
    public Bitmap a(String uri, DisplayImageOptions options) {
        return a(uri, options, (ImageLoadingListener) null);
    }

    /** Loads the image at the largest memory-cache size, with no target. */
    public Bitmap a(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        com.nostra13.universalimageloader.core.assist.ImageSize maxSize = maxImageSize();
        return load(uri, new com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware(
                maxSize, com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP),
                options, listener);
    }

    public Bitmap a(String uri, ImageAware imageAware, DisplayImageOptions options) {
        return load(uri, new Target(imageAware), options, null);
    }

    public Bitmap a(String uri, ImageAware imageAware, DisplayImageOptions options,
            ImageLoadingListener listener) {
        return load(uri, new Target(imageAware), options, listener);
    }

    public void a(String uri, ImageView imageView, DisplayImageOptions options) {
        // Null options throw NullPointerException here. The library's displayImage would instead
        // fall back to the configuration's default options.
        displayImage(uri, imageView, options.options);
    }

    /** The bitmap in the memory cache for this URI and target, or null; loads nothing. */
    public Bitmap d(String uri, ImageAware imageAware) {
        return cachedBitmap(uri, new Target(imageAware));
    }

    private Bitmap load(String uri, com.nostra13.universalimageloader.core.imageaware.ImageAware target,
            DisplayImageOptions options, ImageLoadingListener listener) {
        // Looked up before the display call, which shows a cached bitmap itself.
        Bitmap cached = cachedBitmap(uri, target);
        // With null options, this uses the library's simple options, not the configuration's
        // default options that the library itself would use.
        com.nostra13.universalimageloader.core.DisplayImageOptions nostraOptions =
                options == null ? com.nostra13.universalimageloader.core.DisplayImageOptions
                        .createSimple() : options.options;
        if (listener == null) {
            displayImage(uri, target, nostraOptions);
        } else {
            Listener bridge = new Listener(listener, nostraOptions.getDisplayer());
            // The bridge also displays, so it learns where each bitmap came from.
            displayImage(uri, target,
                    new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                            .cloneFrom(nostraOptions).displayer(bridge).build(), bridge);
        }
        return cached;
    }

    // Same key as the loader's own memory-cache look-up.
    private Bitmap cachedBitmap(String uri,
            com.nostra13.universalimageloader.core.imageaware.ImageAware target) {
        com.nostra13.universalimageloader.core.assist.ImageSize size =
                ImageSizeUtils.defineTargetSizeForView(target, maxImageSize());
        Bitmap bitmap = getMemoryCache().get(MemoryCacheUtil.generateKey(uri, size));
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    // The loader's largest memory-cache size: the screen size (no other limit is configured).
    private com.nostra13.universalimageloader.core.assist.ImageSize maxImageSize() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be configured before use");
        }
        DisplayMetrics metrics = configuration.resources.getDisplayMetrics();
        return new com.nostra13.universalimageloader.core.assist.ImageSize(metrics.widthPixels,
                metrics.heightPixels);
    }

    /** The copy's target seen as the library's target. */
    private static final class Target implements com.nostra13.universalimageloader.core.imageaware.ImageAware {

        private final ImageAware aware;

        Target(ImageAware aware) {
            this.aware = aware;
        }

        @Override
        public int getWidth() {
            return aware.a();
        }

        @Override
        public int getHeight() {
            return aware.b();
        }

        @Override
        public com.nostra13.universalimageloader.core.assist.ViewScaleType getScaleType() {
            ViewScaleType type = aware.c();
            return type == null ? null
                    : com.nostra13.universalimageloader.core.assist.ViewScaleType.valueOf(type.name());
        }

        @Override
        public View getWrappedView() {
            return aware.g();
        }

        @Override
        public boolean isCollected() {
            return aware.e();
        }

        @Override
        public int getId() {
            return aware.f();
        }

        @Override
        public boolean setImageDrawable(Drawable drawable) {
            return aware.a(drawable);
        }

        @Override
        public boolean setImageBitmap(Bitmap bitmap) {
            return aware.a(bitmap);
        }
    }

    /**
     * Passes the library's callbacks to the copy's listener. As the displayer of its one load it
     * sees where the bitmap came from just before the completion callback.
     */
    private static final class Listener implements
            com.nostra13.universalimageloader.core.assist.ImageLoadingListener,
            com.nostra13.universalimageloader.core.display.BitmapDisplayer {

        private final ImageLoadingListener listener;
        private final com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer;
        private com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom;

        Listener(ImageLoadingListener listener,
                com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer) {
            this.listener = listener;
            this.displayer = displayer;
        }

        @Override
        public Bitmap display(Bitmap bitmap,
                com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
                com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
            this.loadedFrom = loadedFrom;
            return displayer.display(bitmap, imageAware, loadedFrom);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            listener.a(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            // The library's reason is dropped: the listener gets a new FailReason built with no
            // arguments instead of one that carries the actual failure.
            listener.a(imageUri, view, new FailReason());
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Completion without a display (empty URI) fetched nothing new, so it is reported as
            // a memory-cache result; listeners redraw only after fresh loads.
            LoadedFrom from = loadedFrom == null ? LoadedFrom.MEMORY_CACHE
                    : LoadedFrom.valueOf(loadedFrom.name());
            listener.a(imageUri, view, loadedImage, from, null);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            listener.b(imageUri, view);
        }
    }
}
