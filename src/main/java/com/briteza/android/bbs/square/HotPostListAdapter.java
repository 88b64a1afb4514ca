package com.briteza.android.bbs.square;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.model.ThreadItem;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.BitmapUtils;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for hot posts. The rows, counts and images depend on whether context is a
 * MainActivity or a FansInfomationActivity.
 */
public class HotPostListAdapter extends ThreadRowAdapter {
	private AppState userManager;
	private Bitmap defaultHeadBitmap;
	private Bitmap defaultImageBitmap;
	/**
	 * This is the last opened or reply/recommend-tapped row, set by openPost or selectRow.
	 * addExcellentCount and addCommentCount update this row.
	 */
	private int position;
	private String urlAddress;
	private String blockName;
	private boolean loadImages = false;
	private TextView commentCountView;
	private TextView excellentCountView;

	public HotPostListAdapter(Context paramActivity,
			ArrayList<ThreadItem> posts, Handler paramHandler) {
		super(paramActivity, posts, paramHandler);
		this.userManager = AppState.getInstance();
		this.defaultHeadBitmap = BitmapUtils.readBitmap(paramActivity,
				R.drawable.coolyou_head_default);
		this.defaultImageBitmap = BitmapUtils.readBitmap(paramActivity,
				R.drawable.coolyou_post_image_default);
	}

	/**
	 * The row position is read back from the view id that bindItemClick set on the view.
	 */
	void openPost(View view) {
		this.position = Integer.valueOf(view.getId());
		// The opened row's counters take the +1 when a reply or recommend there is signalled back.
		this.commentCountView = (TextView) view.findViewById(R.id.postcomment_new);
		this.excellentCountView = (TextView) view.findViewById(R.id.postexellent);
		try {
			this.urlAddress = (this.posts.get(position)).threadUrl;
			this.blockName = (this.posts.get(position)).subject;
			this.tid = (this.posts.get(position)).tid;
			this.fid = (this.posts.get(position)).fid;
			Intent localIntent = new Intent();
			localIntent.putExtra("urladdress", this.urlAddress);
			localIntent.putExtra("blockname", this.blockName);
			localIntent.putExtra("tid", this.tid);
			localIntent.putExtra("fid", this.fid);
			// Only URLs containing "threadtype=0" open the native post screen. All other URLs open
			// in StartWebView.
			if (this.urlAddress.contains("threadtype=0")) {
				localIntent.setClass(this.context, PostFinalActivity.class);
			} else {
				localIntent.setClass(this.context, StartWebView.class);
			}
			this.context.startActivity(localIntent);
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}

	/**
	 * The listener stores the uid of the post at bind time, so a recycled row's old listener is
	 * replaced on each bind.
	 */
	private void bindUserClick(TextView paramTextView, int paramInt) {
		paramTextView.setOnClickListener(new PostUserClickListener(this, getPosts().get(paramInt).uid));
	}

	private String getImageUrl(int paramInt) {
		return ((ThreadItem) getPosts().get(paramInt)).attachmentImg1;
	}

	private String getThumbUrl(int paramInt) {
		return ((ThreadItem) getPosts().get(paramInt)).message;
	}

	/**
	 * Returns null only when there is no list. An index outside the list still throws.
	 */
	public ThreadItem getPost(int paramInt) {
		if (this.posts != null) {
			return (ThreadItem) this.posts.get(paramInt);
		}
		return null;
	}

	public ArrayList<ThreadItem> getPosts() {
		return this.posts;
	}

	void bindItemClick(View paramView, int paramInt) {
		paramView.setId(paramInt);
		paramView.setOnClickListener(new PostContentClickListener(this, paramInt));
	}

	void bindViews(View paramView, TextView paramTextView,
			LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2,
			LinearLayout paramLinearLayout3, ImageView paramImageView,
			int paramInt) {
		bindUserClick(paramTextView, paramInt);
		bindItemClick(paramView, paramInt);
		paramLinearLayout2.setOnClickListener(new ReplyClickListener(this, paramInt));
		paramLinearLayout3.setOnClickListener(new ExcellentClickListener(this, paramInt, paramImageView));
	}

	/**
	 * The tapped button's parent also holds the row's counters, which then take the +1.
	 */
	@Override
	void selectRow(View button, int paramInt) {
		this.position = paramInt;
		View row = (View) button.getParent();
		this.commentCountView = (TextView) row.findViewById(R.id.postcomment_new);
		this.excellentCountView = (TextView) row.findViewById(R.id.postexellent);
	}

	/**
	 * Any parse or lookup failure is caught, and the row's texts and image are then cleared.
	 */
	@SuppressLint("NewApi") 
	public void fillViewHolder(HotPostViewHolder paramHotPostViewHolder,
			int paramInt) {
		try {
			String str1 = this.posts.get(paramInt).username;
			String str2 = this.posts.get(paramInt).subject;
			str2 = NetworkUtils.formatText(str2);
			NetworkUtils.cleanText(NetworkUtils.formatText(getThumbUrl(paramInt)));
			String str4 = getImageUrl(paramInt);
			// Counts come as strings. Integer.parseInt throws on empty or non-numeric values, and
			// that skips the rest of the fill.
			String str5 = AppUtils.formatCount(Integer
					.parseInt(this.posts.get(paramInt).views));
			String str6 = AppUtils.formatCount(Integer
					.parseInt(this.posts.get(paramInt).replies));
			String str7 = AppUtils.formatCount(Integer
					.parseInt(this.posts.get(paramInt).recommendAdd));
			int i = this.posts.get(paramInt).recommentFlag;
			paramHotPostViewHolder.attachmentImage
					.setVisibility(ImageView.VISIBLE);
			Bitmap localBitmap;
			// Image URLs that do not start with '#' are loaded as they are.
			if ((!"".equals(str4)) && (str4.indexOf("#") != 0)
					&& (NetworkUtils.isImageUrl(str4))) {
				if ((this.context instanceof MainActivity)) {
					// With loadImages set, only a cached bitmap is used and the default image
					// fills in on a miss, so no network fetch happens.
					if (this.loadImages) {
						localBitmap = ((MainActivity) this.context)
								.serviceManager.imageLoader.getCachedBitmap(
										str4,
										new ImageViewAware(
												paramHotPostViewHolder.attachmentImage));
						if (localBitmap == null) {
							if (this.defaultImageBitmap != null)
								paramHotPostViewHolder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							paramHotPostViewHolder.attachmentImage
									.setImageBitmap(localBitmap);
						}
					} else {
						((MainActivity) this.context)
								.serviceManager.imageLoader.fetchBitmapDefault(str4,
										new ImageViewAware(
												paramHotPostViewHolder.attachmentImage));
					}
				}
				if ((this.context instanceof FansInfomationActivity)) {
					if (this.loadImages) {
						localBitmap = ((FansInfomationActivity) this.context)
								.appHelper.imageLoader.getCachedBitmap(str4,
										new ImageViewAware(
												paramHotPostViewHolder.attachmentImage));
						if (localBitmap == null) {
							if (this.defaultImageBitmap != null)
								paramHotPostViewHolder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							paramHotPostViewHolder.attachmentImage
									.setImageBitmap(localBitmap);
						}
					} else {
						((FansInfomationActivity) this.context)
								.appHelper.imageLoader.fetchBitmapDefault(str4,
										new ImageViewAware(
												paramHotPostViewHolder.attachmentImage));
					}
				}
			} else if ((!"".equals(str4)) && (NetworkUtils.isImageUrl(str4))) {
				// the address starts with '#', which is cut off before loading
				if ((this.context instanceof MainActivity)) {
					if (this.loadImages) {
						localBitmap = ((MainActivity) this.context)
								.serviceManager.imageLoader
								.getCachedBitmap(str4.substring(1), new ImageViewAware(
										paramHotPostViewHolder.attachmentImage));
						if (localBitmap == null) {
							if (this.defaultImageBitmap != null)
								paramHotPostViewHolder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							paramHotPostViewHolder.attachmentImage
									.setImageBitmap(localBitmap);
						}
					} else {
						((MainActivity) this.context)
								.serviceManager.imageLoader
								.fetchBitmapDefault(str4.substring(1), new ImageViewAware(
										paramHotPostViewHolder.attachmentImage));
					}
				}
				if ((this.context instanceof FansInfomationActivity)) {
					if (this.loadImages) {
						localBitmap = ((FansInfomationActivity) this.context).appHelper.imageLoader
								.getCachedBitmap(str4.substring(1),
										new ImageViewAware(
												paramHotPostViewHolder.attachmentImage));
						if (localBitmap == null) {
							if (this.defaultImageBitmap != null)
								paramHotPostViewHolder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							paramHotPostViewHolder.attachmentImage
									.setImageBitmap(localBitmap);
						}
					} else {
						((FansInfomationActivity) this.context).appHelper.imageLoader
								.fetchBitmapDefault(str4.substring(1), new ImageViewAware(
										paramHotPostViewHolder.attachmentImage));
					}
				}
			} else if (this.defaultImageBitmap != null) {
				paramHotPostViewHolder.attachmentImage
						.setImageBitmap(this.defaultImageBitmap);
			}
			// A recommentFlag of 1 shows the pressed excellent icon, and every other value shows
			// the normal icon.
			if (i == 1) {
				paramHotPostViewHolder.excellentIcon.setBackground(this.context
						.getResources().getDrawable(
								R.drawable.coolyou_postexellent_press));
			} else {
				paramHotPostViewHolder.excellentIcon.setBackground(this.context
						.getResources().getDrawable(
								R.drawable.coolyou_postexellent));
			}
			paramHotPostViewHolder.userName.setText(str1);
			paramHotPostViewHolder.subject.setText(str2);
			paramHotPostViewHolder.checkCount.setText(str5);
			paramHotPostViewHolder.newCommentCount.setText(str6);
			paramHotPostViewHolder.excellentCount.setText(str7);
			return;
		} catch (Exception localException) {
			Log.d("HotPostListAdapter", "result of server back is failure.");
			localException.printStackTrace();
			paramHotPostViewHolder.userName.setText("");
			paramHotPostViewHolder.subject.setText("");
			paramHotPostViewHolder.checkCount.setText("");
			paramHotPostViewHolder.newCommentCount.setText("");
			paramHotPostViewHolder.excellentCount.setText("");
			paramHotPostViewHolder.attachmentImage
					.setImageBitmap(this.defaultImageBitmap);
		}
	}

	public void setPosts(ArrayList<ThreadItem> paramArrayList) {
		this.posts = paramArrayList;
	}

	public void setLoadImages(boolean paramBoolean) {
		this.loadImages = paramBoolean;
	}

	/**
	 * After this call the default bitmaps are null, so later binds skip setting a default image.
	 */
	public void recycleBitmaps() {
		if ((this.defaultHeadBitmap != null)
				&& (!(this.defaultHeadBitmap.isRecycled()))) {
			this.defaultHeadBitmap.recycle();
			this.defaultHeadBitmap = null;
		}
		if ((this.defaultImageBitmap != null)
				&& (!(this.defaultImageBitmap.isRecycled()))) {
			this.defaultImageBitmap.recycle();
			this.defaultImageBitmap = null;
		}
	}

	@SuppressLint("NewApi")
	public boolean addExcellentCount() {
		boolean bool = false;
		if ((getPosts() != null) && (getPosts().size() > 0)
				&& (this.position < getPosts().size())) {
			int i = Integer.valueOf(getPosts().get(this.position).recommendAdd)
					.intValue() + 1;
			if (this.excellentCountView != null) {
				this.excellentCountView.setText(AppUtils.formatCount(i));
				getPosts().get(this.position).recommendAdd = String.valueOf(i);
				bool = true;
				if ((this.context instanceof MainActivity)) {
					HashMap<String, String> localHashMap = new HashMap<String, String>();
					// The analytics key is position_tid, for example "3_1024" for row 3 with tid
					// 1024.
					String str = String.valueOf(this.position) + "_"
							+ this.posts.get(this.position).tid;
					localHashMap.put(this.context.getResources().getString(
							R.string.coolyou_postid), str);
					MobclickAgent.onEvent(this.context,
							"PostExcellentRecomment", localHashMap);
				}
			}
		}
		return bool;
	}

	/**
	 * Same rules as addExcellentCount, but for the replies count, and the event is logged before
	 * the text is updated.
	 */
	public boolean addCommentCount() {
		boolean bool = false;
		if ((getPosts() != null) && (getPosts().size() > 0)
				&& (this.position < getPosts().size())) {
			int i = Integer.valueOf(getPosts().get(this.position).replies)
					.intValue() + 1;
			if (this.commentCountView != null) {
				if ((this.context instanceof MainActivity)) {
					HashMap<String, String> localHashMap = new HashMap<String, String>();
					String str = String.valueOf(this.position) + "_"
							+ this.posts.get(this.position).tid;
					localHashMap.put(this.context.getResources().getString(
							R.string.coolyou_postid), str);
					MobclickAgent.onEvent(this.context,
							"PostCommentRecomment", localHashMap);
				}
				this.commentCountView.setText(AppUtils.formatCount(i));
				getPosts().get(this.position).replies = String.valueOf(i);
				bool = true;
			}
		}
		return bool;
	}

	public int getCount() {
		if (getPosts() != null)
			return getPosts().size();
		return 0;
	}

	public Object getItem(int paramInt) {
		return getPost(paramInt);
	}

	/**
	 * Every row reports id 0, so stable ids cannot be used with this adapter.
	 */
	public long getItemId(int paramInt) {
		return 0L;
	}

	@SuppressLint("NewApi") 
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		HotPostViewHolder localHotPostViewHolder;
		if (paramView == null) {
			localHotPostViewHolder = new HotPostViewHolder();
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.coolyou_recommendpost_listitem, null);
			localHotPostViewHolder.userName = ((TextView) paramView
					.findViewById(R.id.postuserName));
			localHotPostViewHolder.subject = ((TextView) paramView
					.findViewById(R.id.postsubject));
			localHotPostViewHolder.attachmentImage = ((ImageView) paramView
					.findViewById(R.id.attachmentimg_one));
			localHotPostViewHolder.checkCount = ((TextView) paramView
					.findViewById(R.id.postcheck));
			localHotPostViewHolder.checkIcon = ((ImageView) paramView
					.findViewById(R.id.postcheck_img));
			localHotPostViewHolder.checkLayout = ((LinearLayout) paramView
					.findViewById(R.id.postcheck_layout));
			localHotPostViewHolder.newCommentCount = ((TextView) paramView
					.findViewById(R.id.postcomment_new));
			localHotPostViewHolder.commentLayout = ((LinearLayout) paramView
					.findViewById(R.id.postcomment_layout));
			localHotPostViewHolder.commentIcon = ((ImageView) paramView
					.findViewById(R.id.postcomment_img));
			localHotPostViewHolder.excellentCount = ((TextView) paramView
					.findViewById(R.id.postexellent));
			localHotPostViewHolder.excellentIcon = ((ImageView) paramView
					.findViewById(R.id.postexellent_img));
			localHotPostViewHolder.excellentLayout = ((LinearLayout) paramView
					.findViewById(R.id.postexellent_layout));
			localHotPostViewHolder.divider = ((ImageView) paramView
					.findViewById(R.id.dividling_line));
			paramView.setTag(localHotPostViewHolder);
			
		} else {
			localHotPostViewHolder = (HotPostViewHolder) paramView.getTag();
		}
		bindViews(paramView, localHotPostViewHolder.userName,
				localHotPostViewHolder.checkLayout,
				localHotPostViewHolder.commentLayout,
				localHotPostViewHolder.excellentLayout,
				localHotPostViewHolder.excellentIcon, paramInt);
		fillViewHolder(localHotPostViewHolder, paramInt);
		if ((this.context instanceof FansInfomationActivity)) {
			localHotPostViewHolder.commentLayout.setVisibility(View.GONE);
		}
		// The first row hides its divider. All rows are set explicitly because row views get
		// recycled.
		if (paramInt == 0)
			localHotPostViewHolder.divider.setVisibility(View.GONE);
		else
			localHotPostViewHolder.divider.setVisibility(View.VISIBLE);
		return paramView;
	}
}
