/*
 * Holds a bitmap with its width and height as plain public fields.
 */
package com.briteza.android.bbs.utils;

import android.graphics.Bitmap;

public class BitmapInfo {
	/** 图片的宽度 */
	public int width;
	/** 图片的高度 */
	public int height;
	/** 图片数据 */
	public Bitmap bitmap;
}
