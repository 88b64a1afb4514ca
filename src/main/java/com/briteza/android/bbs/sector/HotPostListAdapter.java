/*
 * Feeds a list of forum blocks, where each row shows a ForumInfo's description as title, its name3
 * as subject, its icon and a line of today's and total post counts. Icons load through the image
 * cache of the hosting MainActivity or FansInfomationActivity, either from the cache only or by
 * fetching, as set by setUseCache. The two default bitmaps are decoded once in the constructor and
 * released by recycleBitmaps. Each row's click opens the block list through BlockClickListener.
 */
package com.briteza.android.bbs.sector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.BitmapUtils;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class HotPostListAdapter extends BaseAdapter {
	Context context;
	ArrayList<ForumInfo> items;
	private Bitmap defaultHeadBitmap;
	private Bitmap defaultPostBitmap;
	/**
	 * When true, icons come only from what is already cached, falling back to the default picture;
	 * when false, they are fetched.
	 */
	private boolean useCache = false;

	public HotPostListAdapter(Context context, ArrayList<ForumInfo> items,
			Handler handler) {
		this.context = context;
		AppState.getInstance();
		this.items = items;
		this.defaultHeadBitmap = BitmapUtils.readBitmap(context,
				R.drawable.coolyou_head_default);
		this.defaultPostBitmap = BitmapUtils.readBitmap(context,
				R.drawable.coolyou_post_image_default);
	}

	public ForumInfo getItemAt(int position) {
		// Returns null only when no list is set; an out-of-range position still throws.
		return (items != null) ? (ForumInfo) items.get(position) : null;
	}

	public ArrayList<ForumInfo> getItems() {
		return items;
	}

	void bindItemClick(View convertView, int position) {
		convertView.setOnClickListener(new BlockClickListener(this, position));
	}

	@SuppressLint("NewApi")
	public void bindView(BlockViewHolder holder, int position) {
		try {
			String todayfomat;
			String totalfomat;
			String title = getItems().get(position).description;
			String subject = getItems().get(position).name3;
			String image_path = getItems().get(position).icon;
			// Both counts are stored as strings and parsed here; a non-numeric value throws, skips
			// the rest of the bind and is logged by the catch below.
			int todayPosts = Integer.valueOf(getItems().get(position).todayPosts).intValue();
			int totalPosts = Integer.valueOf(getItems().get(position).posts).intValue();

			todayfomat = AppUtils.formatCount(todayPosts);
			totalfomat = AppUtils.formatCount(totalPosts);
			subject = NetworkUtils.formatText(subject);
			// A blank path, a path starting with "#", or a path NetworkUtils rejects as a URL
			// shows the default post picture instead of loading anything.
			if ("".equals(image_path) || image_path.indexOf("#") == 0
					|| !NetworkUtils.isValidUrl(image_path)) {
				if (this.defaultPostBitmap != null) {
					holder.imageView.setImageBitmap(this.defaultPostBitmap);
				}
			} else {
				// Contexts other than MainActivity and FansInfomationActivity load nothing, so the
				// row keeps its previous image.
				if (!(this.context instanceof MainActivity)) {
					if (this.context instanceof FansInfomationActivity) {
						if (this.useCache) {
							Bitmap bmp3 = ((FansInfomationActivity) this.context).appHelper.cache.getCachedBitmap(
									image_path, new ImageViewAware(
											holder.imageView));
							// A null result from the cache falls back to the default picture.
							if (bmp3 == null) {
								if (this.defaultPostBitmap != null) {
									holder.imageView
											.setImageBitmap(this.defaultPostBitmap);
								}
							} else {
								holder.imageView.setImageBitmap(bmp3);
							}
						} else {
							((FansInfomationActivity) this.context).appHelper.cache
									.fetchBitmapDefault(image_path,
											new ImageViewAware(
													holder.imageView));
						}
					}
				} else {
					if (this.useCache) {
						Bitmap bmp2 = ((MainActivity) this.context).serviceManager.cache
								.getCachedBitmap(image_path, new ImageViewAware(
										holder.imageView));
						if (bmp2 == null) {
							if (this.defaultPostBitmap != null) {
								holder.imageView
										.setImageBitmap(this.defaultPostBitmap);
							}
						} else {
							holder.imageView.setImageBitmap(bmp2);
						}
					} else {
						((MainActivity) this.context).serviceManager.cache
								.fetchBitmapDefault(image_path, new ImageViewAware(
										holder.imageView));
					}
				}
			}
				holder.titleView.setText(title);
				holder.subjectView.setText(subject);
				final String today = this.context.getResources().getString(
						R.string.coolyou_block_today);
				final String totalPost = this.context.getResources().getString(
						R.string.coolyou_block_post);
				// Builds one line from four parts and colors each one: labels in
				// block_cha_text_color and numbers in block_text_color. For example, with label
				// lengths 3 and 4 and numbers formatted to 2 and 3 characters, the spans cover
				// [0,3) label, [3,5) number, [5,9) label and [9,12) number.
				String string = today + todayfomat + totalPost + totalfomat;

				SpannableString ss = new SpannableString(string);
				ss.setSpan(
						new ForegroundColorSpan(this.context.getResources()
								.getColor(R.color.coolyou_block_cha_text_color)),
						0, today.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(new ForegroundColorSpan(
						this.context.getResources().getColor(
								R.color.coolyou_block_cha_text_color)),
						today.length() + todayfomat.length(),
						today.length() + todayfomat.length()
								+ totalPost.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(new ForegroundColorSpan(
						this.context.getResources().getColor(
								R.color.coolyou_block_text_color)),
						today.length(),
						today.length() + todayfomat.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ss.setSpan(new ForegroundColorSpan(
						this.context.getResources().getColor(
								R.color.coolyou_block_text_color)),
						today.length() + todayfomat.length()
								+ totalPost.length(), string.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.dataView.setText(ss);
		} catch (Exception e) {
			Log.d("HotPostListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}

	public void setItems(ArrayList<ForumInfo> items) {
		this.items = items;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * After this call both defaults are null, and bindView's null checks then skip setting a
	 * default picture rather than touching a recycled bitmap.
	 */
	public void recycleBitmaps() {
		if ((this.defaultHeadBitmap != null)
				&& (!this.defaultHeadBitmap.isRecycled())) {
			this.defaultHeadBitmap.recycle();
			this.defaultHeadBitmap = null;
		}
		if ((this.defaultPostBitmap != null)
				&& (!this.defaultPostBitmap.isRecycled())) {
			this.defaultPostBitmap.recycle();
			this.defaultPostBitmap = null;
		}
	}

	public int getCount() {
		return (getItems() != null) ? getItems().size() : 0;
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	public View getView(int position, View convertView, ViewGroup parent) {
		BlockViewHolder holder = null;
		if (convertView == null) {
			holder = new BlockViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.coolyou_block_listitem, null);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.postuserName));
			holder.subjectView = ((TextView) convertView
					.findViewById(R.id.postsubject));
			holder.imageView = ((ImageView) convertView
					.findViewById(R.id.attachmentimg_one));
			holder.dataView = ((TextView) convertView
					.findViewById(R.id.postData));
			convertView.setTag(holder);
		} else {
			holder = (BlockViewHolder) convertView.getTag();
		}
		// The listener is rebound on every call, so a recycled row opens the block at its current
		// position.
		bindItemClick(convertView, position);
		bindView(holder, position);

		return convertView;
	}
}
