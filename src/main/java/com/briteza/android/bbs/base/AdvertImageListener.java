/*
 * Saves a downloaded advert image into the local cache and records which server MD5 that cache
 * matches. AdvertLoader creates one listener per advert index when it starts a download; only the
 * overload that receives a bitmap acts, writing a JPEG at quality 100 to the file for its index
 * and, when that save succeeds, storing loader.serverMd5 under "frontcoversMD5" in the
 * "pageload_name" preferences.
 */
package com.briteza.android.bbs.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.File;

class AdvertImageListener implements ImageLoadingListener{
	final AdvertLoader loader;
	/**
	 * Advert index; it picks the cache file name, so index 2 writes loadpage_advert2.
	 */
	final int i;
	AdvertImageListener(AdvertLoader loader,int i) {
		this.loader =loader;
		this.i =i;
	}

	@Override
	public void a(String arg0, View arg1) {
	}

	@Override
	public void a(String arg0, View arg1, Bitmap bitmap, LoadedFrom arg3, Drawable arg4) {
		if (bitmap != null) {
			try {
				File file = NetworkUtils.getCacheFile(loader.context, "360OS/",
						"loadpage_advert"+String.valueOf(i));
				if (file != null) {
					boolean savebitmap = NetworkUtils.saveBitmap(bitmap,
							Bitmap.CompressFormat.JPEG, 100,
							file.toString());
					if (savebitmap) {
						SharedPreferences sp = loader.context.getSharedPreferences("pageload_name", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("frontcoversMD5", loader.serverMd5);
						editor.commit();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void b(String arg0, View arg1) {
	}
}
