/*
 * Shows one square cell per Uri in the caller's list, decoding each image once into a downsampled
 * RGB_565 bitmap that is cached by Uri. Recycled cells are FrameLayouts with the image at child 0
 * and the delete mark at child 1. Both getView and the click handler read the select-mode flag. A
 * removal edits the shared list, recycles that image's cached bitmap, and hides the grid once the
 * list is empty.
 */
package com.briteza.android.bbs.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails of the images picked for a post or reply, shown in the compose panel's grid. A long
 * press on a thumbnail starts select mode, where every thumbnail shows a delete mark and a tap
 * removes that image from the list (the screen's own list, so its count follows). The screen
 * leaves select mode with setSelectMode(false).
 */
public class ImagePagerAdapter extends BaseAdapter {

	/**
	 * Default cell edge in dp; the constructor converts it to px, and setItemSize can replace it.
	 */
	private static final int THUMBNAIL_DP = 64;

	private final Context context;
	private final GridView gridView;
	/**
	 * Kept as the caller's own list, so removals here change it too. setImages does not refresh
	 * the grid by itself.
	 */
	private ArrayList<Uri> images;
	private boolean selectMode;
	private int itemSize;
	/**
	 * Decoded thumbnails keyed by Uri; entries are removed only in removeImage.
	 */
	private final Map<Uri, Bitmap> thumbnails = new HashMap<Uri, Bitmap>();

	public ImagePagerAdapter(Context context, GridView gridView, ArrayList<Uri> images) {
		this.context = context;
		this.gridView = gridView;
		this.images = images != null ? images : new ArrayList<Uri>();
		this.itemSize = AppUtils.dipToPx(context, THUMBNAIL_DP);
	}

	public void setImages(ArrayList<Uri> images) {
		this.images = images != null ? images : new ArrayList<Uri>();
	}

	/**
	 * Width and height of each thumbnail cell, in px.
	 */
	public void setItemSize(int size) {
		// Zero or negative sizes are ignored. A new size reaches cells as they are next bound.
		if (size > 0) {
			this.itemSize = size;
		}
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell;
		ImageView image;
		ImageView deleteMark;
		// Only a FrameLayout is reused, and its children are read by index, so the build branch
		// must keep adding the image first and the mark second.
		if (convertView instanceof FrameLayout) {
			cell = (FrameLayout) convertView;
			image = (ImageView) cell.getChildAt(0);
			deleteMark = (ImageView) cell.getChildAt(1);
		} else {
			cell = new FrameLayout(context);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			deleteMark = new ImageView(context);
			deleteMark.setImageResource(R.drawable.coolyou_image_delete_normal);
			cell.addView(deleteMark, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
		}
		// Set on every bind so a changed itemSize also reaches recycled cells.
		cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

		final Uri uri = images.get(position);
		Bitmap thumbnail = loadThumbnail(uri);
		if (thumbnail != null) {
			image.setImageBitmap(thumbnail);
		} else {
			image.setImageResource(R.drawable.coolyou_post_image_default);
		}
		deleteMark.setVisibility(selectMode ? View.VISIBLE : View.GONE);

		// Both listeners are replaced on each bind, so a recycled cell removes the Uri of its
		// current position, not the one it showed before.
		cell.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				setSelectMode(true);
				return true;
			}
		});
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside select mode a tap does nothing here.
				if (selectMode) {
					removeImage(uri);
				}
			}
		});
		return cell;
	}

	private void removeImage(Uri uri) {
		// remove(Object) drops only the first equal Uri. If a duplicate stays in the list, its
		// bitmap is left unrecycled because another cell may still draw it.
		images.remove(uri);
		Bitmap old = thumbnails.remove(uri);
		if (old != null && !images.contains(uri)) {
			old.recycle();
		}
		// With the last image gone, select mode ends and the grid is hidden; the screen must make
		// it visible again.
		if (images.isEmpty()) {
			selectMode = false;
			gridView.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	/**
	 * Decodes the picked image scaled down to about the cell size; null when it cannot be read.
	 */
	private Bitmap loadThumbnail(Uri uri) {
		if (uri == null) {
			return null;
		}
		Bitmap cached = thumbnails.get(uri);
		if (cached != null) {
			return cached;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// First pass reads only the dimensions into bounds, without allocating pixels.
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				BitmapFactory.decodeStream(in, null, bounds);
			} finally {
				in.close();
			}
			// The sample is the largest power of two that keeps the longer side at least itemSize.
			// Example: a 3000×2000 image with itemSize 128 gives 3000/16 = 187, which is ≥ 128,
			// and 3000/32 = 93, which is not, so sample 16 and a bitmap of about 187×125.
			// Unreadable bounds leave longest negative, so sample stays 1.
			int sample = 1;
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
			while (longest / (sample * 2) >= itemSize) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			// RGB_565 uses two bytes per pixel instead of four and drops alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			in = context.getContentResolver().openInputStream(uri);
			// The stream is opened again because the bounds pass consumed the first one.
			if (in == null) {
				return null;
			}
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			if (bitmap != null) {
				thumbnails.put(uri, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
