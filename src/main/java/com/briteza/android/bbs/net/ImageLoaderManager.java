/*
 * Extends the image loader and sets it up once in the constructor, with a size-limited disc cache
 * under forumapp/cache/images, an HttpImageDownloader and a BaseImageDecoder. Each public fetch
 * method pairs an inherited load call with one preset DisplayImageOptions. Each preset method
 * builds a new options object per call; the presets differ in placeholder image, fade-in displayer
 * and scale type.
 */
package com.briteza.android.bbs.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.selsaria.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.selsaria.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.selsaria.universalimageloader.core.DisplayImageOptions;
import com.selsaria.universalimageloader.core.ImageLoader;
import com.selsaria.universalimageloader.core.ImageLoaderConfiguration;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.ImageScaleType;
import com.selsaria.universalimageloader.core.decode.BaseImageDecoder;
import com.selsaria.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selsaria.universalimageloader.core.imageaware.ImageAware;
import com.selsaria.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderManager extends ImageLoader {

	private ImageLoaderConfiguration imageConfig;
	private Context context;
	private final int maxCacheCount = 1000;
	/**
	 * 1024 * 1024 * 100 = 104,857,600 bytes, the size limit given to the disc cache.
	 */
	private final int maxCacheBytes = 1024 * 1024 * 100;
	/**
	 * Fade-in length passed to every FadeInBitmapDisplayer below.
	 */
	private final int fadeDurationMs = 500;

	public ImageLoaderManager(Context context) {
		this.context = context;
		// Configuration runs inside the constructor, so the loader is set up before any fetch
		// method can be called.
		configure();
	}

	private void configure() {
		File discCache = StorageUtils.a(this.context,
				"forumapp/cache/images");
		// Cache files are named by Md5FileNameGenerator, and the directory's total size is held to
		// maxCacheBytes.
		TotalSizeLimitedDiscCache discDiskCache = new TotalSizeLimitedDiscCache(
				discCache, new Md5FileNameGenerator(), maxCacheBytes);
		// The value passed to .b is 1024 * 1024 * 10 = 10,485,760.
		this.imageConfig = new ImageLoaderConfiguration.Builder(this.context)
				.a(discDiskCache).a()
				.a(new HttpImageDownloader(this.context)).a(3)
				.b(1024 * 1024 * 10).a(new BaseImageDecoder(false)).b();
		// Hands the finished configuration to the inherited a method; imageConfig keeps a
		// reference to it.
		a(imageConfig);
	}
	
	public Bitmap fetchBitmap(String uri) {
		return a(uri, exactOptions());
	}

	public Bitmap fetchBitmapWithListener(String uri, ImageLoadingListener listener) {
		return a(uri, defaultOptions(), listener);
	}

	public Bitmap fetchBitmapInto(String uri, ImageAware imageAware) {
		return a(uri, imageAware, headOptions());
	}

	public Bitmap fetchBitmapWithResId(String uri, ImageAware imageAware, int defaultImgResId) {
		return a(uri, imageAware, optionsForResId(defaultImgResId));
	}

	public Bitmap fetchBitmapWithDrawable(String uri, ImageAware imageAware, Drawable defaultImg, ImageLoadingListener listener) {
		return a(uri, imageAware, optionsForDrawable(defaultImg), listener);
	}

	public Bitmap fetchBitmapWithListenerInto(String uri, ImageAware imageAware, ImageLoadingListener listener) {
		return a(uri, imageAware, listOptions(), listener);
	}

	/**
	 * The only preset that sets a Bitmap.Config, RGB_565. It sets no placeholder, scale type or
	 * displayer.
	 */
	public DisplayImageOptions defaultOptions() {
		return new DisplayImageOptions.Builder().a(true).b(true).c(true)
				.a(Bitmap.Config.RGB_565).a();
	}

	/**
	 * fetchBitmapDefault reaches this with -1, so both image slots get
	 * R.drawable.coolyou_post_image_default. Any other value is passed unchanged as the resource
	 * id to both .a and .b.
	 */
	public DisplayImageOptions optionsForResId(int defaultImgResId) {
		// -1 selects the default post image
		if (defaultImgResId == -1) {
			defaultImgResId = R.drawable.coolyou_post_image_default;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(defaultImgResId)
				.b(defaultImgResId)
				.a(new FadeInBitmapDisplayer(fadeDurationMs, true, true, false))
				.a(ImageScaleType.IN_SAMPLE_POWER_OF_2).a();
		return options;
	}

	/**
	 * Unlike the resource-id presets, this one takes a Drawable as its placeholder and adds no
	 * fade displayer; its scale type is EXACTLY.
	 */
	public DisplayImageOptions optionsForDrawable(Drawable defaultImg) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true).b(true).a(defaultImg).c(true)
				.a(ImageScaleType.EXACTLY).a();
		return options;
	}

	/**
	 * Uses the same options as fetchBitmapWithListener but targets an ImageView and returns
	 * nothing.
	 */
	public void displayInto(String uri, ImageView imageView) {
		a(uri, imageView, defaultOptions());
	}

	public Bitmap fetchBitmapDefault(String uri, ImageAware imageAware) {
		return fetchBitmapWithResId(uri, imageAware, -1);
	}

	public Bitmap fetchBitmapDefaultListener(String uri, ImageAware imageAware,
			ImageLoadingListener listener) {
		return a(uri, imageAware, fadeExactOptions(),
				listener);
	}

	/**
	 * Same shape as blockOptions but with R.drawable.coolyou_head_default and EXACTLY_STRETCHED
	 * scaling.
	 */
	public DisplayImageOptions headOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(R.drawable.coolyou_head_default)
				.b(R.drawable.coolyou_head_default)
				.a(new FadeInBitmapDisplayer(fadeDurationMs, true, true, false))
				.a(ImageScaleType.EXACTLY_STRETCHED).a();
		return options;
	}
	
	/**
	 * Returns the bitmap already in the memory cache for this target, or null; loads nothing.
	 */
	public Bitmap getCachedBitmap(String uri, ImageAware imageAware) {
		return d(uri, imageAware);
	}

	public Bitmap fetchBitmapBlock(String uri, ImageAware imageAware) {
		return a(uri, imageAware, blockOptions());
	}

	/**
	 * Uses contentOptions rather than blockOptions, so unlike fetchBitmapBlock it sets no block
	 * placeholder image.
	 */
	public Bitmap fetchBitmapBlockListener(String uri, ImageAware imageAware, ImageLoadingListener listener) {
		return a(uri, imageAware, contentOptions(), listener);
	}

	public DisplayImageOptions blockOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(R.drawable.coolyou_block_default_img)
				.b(R.drawable.coolyou_block_default_img)
				.a(new FadeInBitmapDisplayer(fadeDurationMs, true, true, false))
				.a(ImageScaleType.IN_SAMPLE_POWER_OF_2).a();
		return options;
	}

	public DisplayImageOptions contentOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(new FadeInBitmapDisplayer(fadeDurationMs, true, true, false))
				.a(ImageScaleType.IN_SAMPLE_POWER_OF_2).a();
		return options;
	}
	
	/**
	 * Builds the same chain as contentOptions; the two can be changed independently.
	 */
	public DisplayImageOptions listOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(new FadeInBitmapDisplayer(fadeDurationMs, true, true, false))
				.a(ImageScaleType.IN_SAMPLE_POWER_OF_2).a();
		return options;
	}

	/**
	 * Differs from listOptions only in scale type, using EXACTLY instead of IN_SAMPLE_POWER_OF_2.
	 */
	public DisplayImageOptions fadeExactOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true)
				.b(true)
				.c(true)
				.a(new FadeInBitmapDisplayer(fadeDurationMs, true, true, false))
				.a(ImageScaleType.EXACTLY).a();
		return options;
	}

	/**
	 * Like fadeExactOptions without the fade displayer; fetchBitmap uses these options.
	 */
	public DisplayImageOptions exactOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(true).b(true).c(true)
				.a(ImageScaleType.EXACTLY).a();
		return options;
	}

}
