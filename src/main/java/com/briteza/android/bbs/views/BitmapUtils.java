/*
 * Opens a raw resource as a stream, decodes it into a Bitmap with the given options, and closes
 * the stream whether or not decoding succeeds.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes the lists' placeholder drawables once, at RGB_565 to halve their memory.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (java.io.IOException ignored) {
			}
		}
	}
}
