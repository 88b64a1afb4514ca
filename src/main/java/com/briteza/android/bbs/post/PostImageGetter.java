/*
 * Supplies the drawables for images in Html-rendered post text. getDrawable asks the shared
 * AppState cache for the image at a capped target size, unless the bitmap type setting is "3", in
 * which case nothing is fetched. A bitmap that is already available is centred in maxWidth and
 * enlarged by SCAL when it fits; paths containing "static/image/" keep their natural size.
 * Otherwise the shared placeholder is returned, centred, or shrunk to zero size for those static
 * paths, and PostImageLoadingListener receives this getter for the image that is still loading.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.personal.MyNewsActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;
import com.selsaria.universalimageloader.core.imageaware.ImageNonViewAware;

public class PostImageGetter implements Html.ImageGetter{

	/**
	 * Once it has been laid out, its width replaces the screen width as maxWidth.
	 */
	TextView textView;
	Context context;
	private AppState instance;
	String contentUrl;
	/**
	 * Starts as the screen width and keeps the last nonzero TextView width seen, across calls.
	 */
	private int maxWidth;
	private final double SCAL = 1.8; // 图片尺寸的缩放系数，SCAL只适用于动态的设置图片尺寸，不适用于静态值
	/**
	 * One instance is returned for every image that is not yet loaded, so each call re-sets the
	 * bounds of the same object; if the resource is missing it stays null.
	 */
	private Drawable defaultDrawable;

	public PostImageGetter(Context context,TextView textView,String contentUrl) {
		this.context = context;
		this.textView = textView;
		this.contentUrl = contentUrl;
		maxWidth = context.getResources().getDisplayMetrics().widthPixels;
		try {
			defaultDrawable = context.getResources().getDrawable(
					R.drawable.coolyou_post_image_default);
		} catch (Resources.NotFoundException e) {
			Log.i("NetWorkImageGetter", "default not found");
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getDrawable(final String source) {
		DisplayMetrics dm=null;
		int screenWidth = 0;
		int screenHeight = 0;
		Bitmap bitmap = null;
		Drawable drawable;
		// With bitmap type "3", bitmap stays null and only the placeholder path runs.
		if (!AppUtils.getBitmapType(context).equals("3")){
			dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			instance = AppState.getInstance();
		  // If either screen dimension exceeds the cap, both are replaced. For example, 1080x1920
		  // becomes 600x800, and 480x900 also becomes 600x800 because only the height exceeded.
		  if (context instanceof MyNewsActivity) {
		    if (screenWidth > 150 || screenHeight > 200) {
		      screenWidth = 150;
		      screenHeight = 200;
		    }
		  } else {
        if (screenWidth > 600 || screenHeight > 800) {
          screenWidth = 600;
          screenHeight = 800;
        }
		  }
			// A null result falls through to the placeholder branch.
			bitmap = instance.cache.fetchBitmapWithDrawable(source, new ImageNonViewAware(
					new ImageSize(screenWidth, screenHeight), ViewScaleType.CROP), null,
					new PostImageLoadingListener(this));
		}
		if (bitmap != null) {
			// 通过图片获取宽高
			int thisHeight = bitmap.getHeight();
			int thisWidth = bitmap.getWidth();
			// 如果TextView已有宽度，则以其宽度为准
			if (textView.getWidth() > 0)
				maxWidth = textView.getWidth();
			// 用位图创建Drawable，下面设置其边界
			drawable = new BitmapDrawable(null, bitmap);
			// 静态表情不做变换
			if (source.contains("static/image/")) {
				drawable.setBounds(0, 0, thisWidth, thisHeight);
			} else {
				DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
				// Example with a screen 1080 wide and maxWidth 1080: a 500x300 bitmap scales to
				// 900x540, giving bounds 90, 0, 990, 540, while a 700-wide bitmap (1260 > 1080)
				// keeps its size and is centred at 190 to 890.
				if (thisWidth * SCAL > dm1.widthPixels
						|| thisHeight * SCAL > dm1.heightPixels) {
					drawable.setBounds((maxWidth - thisWidth) / 2, 0,
							(maxWidth + thisWidth) / 2, thisHeight);
				} else {
					drawable.setBounds((int) (maxWidth - thisWidth * SCAL) / 2, 0,
							(int) (maxWidth + thisWidth * SCAL) / 2,
							(int) (thisHeight * SCAL));
				}
			}

		} else {
			try {
				// 如果TextView已有宽度，则以其宽度为准
				if (textView.getWidth() > 0)
					maxWidth = textView.getWidth();
				if (!source.contains("static/image/")) {
					defaultDrawable.setBounds((maxWidth - defaultDrawable.getIntrinsicWidth()) / 2,
							0,
							(maxWidth + defaultDrawable.getIntrinsicWidth()) / 2,
							defaultDrawable.getIntrinsicHeight());
					drawable = defaultDrawable;
				} else {
					// Zero bounds make a still-loading static image take no space in the text.
					defaultDrawable.setBounds(0, 0, 0, 0);
					drawable = defaultDrawable;
				}

			} catch (Exception e) {
				drawable = null;
				e.printStackTrace();
			}
		}
		return drawable;
	}

}
