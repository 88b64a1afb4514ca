/*
 * Feeds a list of hot posts, turning each ThreadItem into a row whose texts, counts, recommend
 * icon and attachment image come from fillViewHolder. getView inflates or reuses a row, then
 * bindViews attaches fresh listeners for the user name, the row body, the reply area and the
 * recommend area on every call. openPost and selectRow record a row index and that row's counter
 * TextViews in shared fields, which addCommentCount and addExcellentCount later increment, so one
 * of them must run before either increment. Attachment images go through the image loader of the
 * hosting MainActivity or FansInfomationActivity.
 */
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

public class HotPostListAdapter extends ThreadRowAdapter {
	private AppState userManager;
	private Bitmap defaultHeadBitmap;
	/**
	 * Placeholder for the attachment image, shown when a row has no usable image address, when a
	 * cache lookup returns null, or when filling fails; null after recycleBitmaps.
	 */
	private Bitmap defaultImageBitmap;
	/**
	 * This is the last opened or reply/recommend-tapped row, set by openPost or selectRow.
	 * addExcellentCount and addCommentCount update this row.
	 */
	private int position;
	private String urlAddress;
	private String blockName;
	/**
	 * Chooses how fillViewHolder loads images: true uses getCachedBitmap's result, or the
	 * placeholder when that is null; false asks fetchBitmapDefault to fill the view.
	 */
	private boolean loadImages = false;
	/**
	 * Counter views of the row named by position; null until openPost or selectRow runs, and while
	 * null the matching add method changes nothing.
	 */
	private TextView commentCountView;
	private TextView excellentCountView;

	/**
	 * Decodes both placeholder bitmaps once per adapter, and every row shares them; recycleBitmaps
	 * releases them.
	 */
	public HotPostListAdapter(Context activityContext,
			ArrayList<ThreadItem> posts, Handler messageHandler) {
		super(activityContext, posts, messageHandler);
		this.userManager = AppState.getInstance();
		this.defaultHeadBitmap = BitmapUtils.readBitmap(activityContext,
				R.drawable.coolyou_head_default);
		this.defaultImageBitmap = BitmapUtils.readBitmap(activityContext,
				R.drawable.coolyou_post_image_default);
	}

	void openPost(View view) {
		// bindItemClick stored the row index as the row view's id, so it is read back here;
		// tapping row 3 sets position to 3.
		this.position = Integer.valueOf(view.getId());
		// The opened row's counters take the +1 when a reply or recommend there is signalled back.
		this.commentCountView = (TextView) view.findViewById(R.id.postcomment_new);
		this.excellentCountView = (TextView) view.findViewById(R.id.postexellent);
		// Any failure here, such as a stale index or a post with a null threadUrl, is caught and
		// logged, and no screen is opened.
		try {
			this.urlAddress = (this.posts.get(position)).threadUrl;
			this.blockName = (this.posts.get(position)).subject;
			this.tid = (this.posts.get(position)).tid;
			this.fid = (this.posts.get(position)).fid;
			Intent intent = new Intent();
			intent.putExtra("urladdress", this.urlAddress);
			intent.putExtra("blockname", this.blockName);
			intent.putExtra("tid", this.tid);
			intent.putExtra("fid", this.fid);
			// Example: a threadUrl containing "threadtype=0" opens PostFinalActivity with the four
			// extras; any other address opens StartWebView with the same extras.
			if (this.urlAddress.contains("threadtype=0")) {
				intent.setClass(this.context, PostFinalActivity.class);
			} else {
				intent.setClass(this.context, StartWebView.class);
			}
			this.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}

	private void bindUserClick(TextView userNameView, int rowPosition) {
		// The uid is read when the row is bound, so the listener keeps that id even if the list
		// changes before the tap.
		userNameView.setOnClickListener(new PostUserClickListener(this, getPosts().get(rowPosition).uid));
	}

	private String getImageUrl(int index) {
		return ((ThreadItem) getPosts().get(index)).attachmentImg1;
	}

	private String getThumbUrl(int index) {
		return ((ThreadItem) getPosts().get(index)).message;
	}

	/**
	 * Returns null only when no list is set; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public ThreadItem getPost(int index) {
		if (this.posts != null) {
			return (ThreadItem) this.posts.get(index);
		}
		return null;
	}

	public ArrayList<ThreadItem> getPosts() {
		return this.posts;
	}

	void bindItemClick(View itemView, int rowPosition) {
		// The row index is stored as the view's id, which openPost reads back; the listener also
		// keeps the index itself.
		itemView.setId(rowPosition);
		itemView.setOnClickListener(new PostContentClickListener(this, rowPosition));
	}

	/**
	 * Runs on every getView call, so a recycled row view gets listeners for its new index instead
	 * of the old one.
	 */
	void bindViews(View itemView, TextView userNameView,
			LinearLayout checkLayout, LinearLayout commentLayout,
			LinearLayout excellentLayout, ImageView excellentIcon,
			int rowPosition) {
		bindUserClick(userNameView, rowPosition);
		bindItemClick(itemView, rowPosition);
		commentLayout.setOnClickListener(new ReplyClickListener(this, rowPosition));
		excellentLayout.setOnClickListener(new ExcellentClickListener(this, rowPosition, excellentIcon));
	}

	/**
	 * The tapped button's parent also holds the row's counters, which then take the +1.
	 */
	@Override
	void selectRow(View button, int rowPosition) {
		this.position = rowPosition;
		// The tapped button's direct parent must hold both counter views; if findViewById returns
		// null there, the matching add method returns false and changes nothing.
		View row = (View) button.getParent();
		this.commentCountView = (TextView) row.findViewById(R.id.postcomment_new);
		this.excellentCountView = (TextView) row.findViewById(R.id.postexellent);
	}

	/**
	 * Any parse or lookup failure is caught, and the row's texts and image are then cleared.
	 */
	@SuppressLint("NewApi") 
	public void fillViewHolder(HotPostViewHolder holder,
			int rowPosition) {
		try {
			String str1 = this.posts.get(rowPosition).username;
			String str2 = this.posts.get(rowPosition).subject;
			str2 = NetworkUtils.formatText(str2);
			NetworkUtils.cleanText(NetworkUtils.formatText(getThumbUrl(rowPosition)));
			String str4 = getImageUrl(rowPosition);
			// views, replies and recommendAdd must be decimal integer strings; a null or
			// non-numeric value throws here, and the catch block blanks the whole row.
			String str5 = AppUtils.formatCount(Integer
					.parseInt(this.posts.get(rowPosition).views));
			String str6 = AppUtils.formatCount(Integer
					.parseInt(this.posts.get(rowPosition).replies));
			String str7 = AppUtils.formatCount(Integer
					.parseInt(this.posts.get(rowPosition).recommendAdd));
			int i = this.posts.get(rowPosition).recommentFlag;
			// The image view is made visible on every fill, whatever image ends up in it.
			holder.attachmentImage
					.setVisibility(ImageView.VISIBLE);
			Bitmap cachedBitmap;
			// A null address throws on indexOf and falls to the catch block. For an address
			// starting with '#', indexOf returns 0, so this branch is skipped and the next one
			// loads the rest of the string.
			if ((!"".equals(str4)) && (str4.indexOf("#") != 0)
					&& (NetworkUtils.isImageUrl(str4))) {
				// Only a MainActivity or FansInfomationActivity host loads images; under any other
				// context the image view is left as it was.
				if ((this.context instanceof MainActivity)) {
					if (this.loadImages) {
						cachedBitmap = ((MainActivity) this.context)
								.serviceManager.imageLoader.getCachedBitmap(
										str4,
										new ImageViewAware(
												holder.attachmentImage));
						if (cachedBitmap == null) {
							if (this.defaultImageBitmap != null)
								holder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							holder.attachmentImage
									.setImageBitmap(cachedBitmap);
						}
					} else {
						((MainActivity) this.context)
								.serviceManager.imageLoader.fetchBitmapDefault(str4,
										new ImageViewAware(
												holder.attachmentImage));
					}
				}
				if ((this.context instanceof FansInfomationActivity)) {
					if (this.loadImages) {
						cachedBitmap = ((FansInfomationActivity) this.context)
								.appHelper.imageLoader.getCachedBitmap(str4,
										new ImageViewAware(
												holder.attachmentImage));
						if (cachedBitmap == null) {
							if (this.defaultImageBitmap != null)
								holder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							holder.attachmentImage
									.setImageBitmap(cachedBitmap);
						}
					} else {
						((FansInfomationActivity) this.context)
								.appHelper.imageLoader.fetchBitmapDefault(str4,
										new ImageViewAware(
												holder.attachmentImage));
					}
				}
			} else if ((!"".equals(str4)) && (NetworkUtils.isImageUrl(str4))) {
				// the address starts with '#', which is cut off before loading
				if ((this.context instanceof MainActivity)) {
					if (this.loadImages) {
						cachedBitmap = ((MainActivity) this.context)
								.serviceManager.imageLoader
								.getCachedBitmap(str4.substring(1), new ImageViewAware(
										holder.attachmentImage));
						if (cachedBitmap == null) {
							if (this.defaultImageBitmap != null)
								holder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							holder.attachmentImage
									.setImageBitmap(cachedBitmap);
						}
					} else {
						((MainActivity) this.context)
								.serviceManager.imageLoader
								.fetchBitmapDefault(str4.substring(1), new ImageViewAware(
										holder.attachmentImage));
					}
				}
				if ((this.context instanceof FansInfomationActivity)) {
					if (this.loadImages) {
						cachedBitmap = ((FansInfomationActivity) this.context).appHelper.imageLoader
								.getCachedBitmap(str4.substring(1),
										new ImageViewAware(
												holder.attachmentImage));
						if (cachedBitmap == null) {
							if (this.defaultImageBitmap != null)
								holder.attachmentImage
										.setImageBitmap(this.defaultImageBitmap);
						} else {
							holder.attachmentImage
									.setImageBitmap(cachedBitmap);
						}
					} else {
						((FansInfomationActivity) this.context).appHelper.imageLoader
								.fetchBitmapDefault(str4.substring(1), new ImageViewAware(
										holder.attachmentImage));
					}
				}
			} else if (this.defaultImageBitmap != null) {
				// No usable address: the placeholder is shown, or nothing changes once
				// recycleBitmaps has cleared it.
				holder.attachmentImage
						.setImageBitmap(this.defaultImageBitmap);
			}
			// recommentFlag 1 shows the pressed recommend icon; any other value, including 0,
			// shows the normal one.
			if (i == 1) {
				holder.excellentIcon.setBackground(this.context
						.getResources().getDrawable(
								R.drawable.coolyou_postexellent_press));
			} else {
				holder.excellentIcon.setBackground(this.context
						.getResources().getDrawable(
								R.drawable.coolyou_postexellent));
			}
			// Texts are written last, after every parse has succeeded, so a failure never leaves
			// some of them updated and others blank.
			holder.userName.setText(str1);
			holder.subject.setText(str2);
			holder.checkCount.setText(str5);
			holder.newCommentCount.setText(str6);
			holder.excellentCount.setText(str7);
			return;
		} catch (Exception e) {
			Log.d("HotPostListAdapter", "result of server back is failure.");
			e.printStackTrace();
			// The row is blanked and given the placeholder, which is null after recycleBitmaps and
			// then clears the image.
			holder.userName.setText("");
			holder.subject.setText("");
			holder.checkCount.setText("");
			holder.newCommentCount.setText("");
			holder.excellentCount.setText("");
			holder.attachmentImage
					.setImageBitmap(this.defaultImageBitmap);
		}
	}

	/**
	 * Replaces the list reference; position and the counter views still point at rows of the
	 * previous list until openPost or selectRow runs again.
	 */
	public void setPosts(ArrayList<ThreadItem> newPosts) {
		this.posts = newPosts;
	}

	public void setLoadImages(boolean enabled) {
		this.loadImages = enabled;
	}

	/**
	 * Recycles each placeholder once and drops the reference, so a second call does nothing;
	 * afterwards rows needing a placeholder keep their old image, and failed rows show none.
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

	/**
	 * Adds one to the recorded row's recommend count in both the data and its TextView, returning
	 * true only when that view is known. Example: recommendAdd "9" becomes "10" and is shown
	 * through formatCount; under MainActivity an analytics event keyed like "2_" plus the tid is
	 * logged for row 2. A non-numeric count throws NumberFormatException out of this method.
	 */
	@SuppressLint("NewApi")
	public boolean addExcellentCount() {
		boolean bool = false;
		// Before openPost or selectRow has run, the counter view is still null, so nothing changes
		// even though position defaults to 0.
		if ((getPosts() != null) && (getPosts().size() > 0)
				&& (this.position < getPosts().size())) {
			int i = Integer.valueOf(getPosts().get(this.position).recommendAdd)
					.intValue() + 1;
			if (this.excellentCountView != null) {
				this.excellentCountView.setText(AppUtils.formatCount(i));
				getPosts().get(this.position).recommendAdd = String.valueOf(i);
				bool = true;
				if ((this.context instanceof MainActivity)) {
					HashMap<String, String> eventParams = new HashMap<String, String>();
					String str = String.valueOf(this.position) + "_"
							+ this.posts.get(this.position).tid;
					eventParams.put(this.context.getResources().getString(
							R.string.coolyou_postid), str);
					MobclickAgent.onEvent(this.context,
							"PostExcellentRecomment", eventParams);
				}
			}
		}
		return bool;
	}

	/**
	 * Works like addExcellentCount but on the reply count, except that the analytics event is sent
	 * before the count is written; replies "41" becomes "42".
	 */
	public boolean addCommentCount() {
		boolean bool = false;
		if ((getPosts() != null) && (getPosts().size() > 0)
				&& (this.position < getPosts().size())) {
			int i = Integer.valueOf(getPosts().get(this.position).replies)
					.intValue() + 1;
			if (this.commentCountView != null) {
				if ((this.context instanceof MainActivity)) {
					HashMap<String, String> eventParams = new HashMap<String, String>();
					String str = String.valueOf(this.position) + "_"
							+ this.posts.get(this.position).tid;
					eventParams.put(this.context.getResources().getString(
							R.string.coolyou_postid), str);
					MobclickAgent.onEvent(this.context,
							"PostCommentRecomment", eventParams);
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

	public Object getItem(int index) {
		return getPost(index);
	}

	/**
	 * Every row reports id 0, so the adapter offers no stable ids.
	 */
	public long getItemId(int index) {
		return 0L;
	}

	/**
	 * Reuses convertView and its HotPostViewHolder tag when given; otherwise it inflates the row
	 * layout and looks each child up once.
	 */
	@SuppressLint("NewApi") 
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int rowPosition, View convertView, ViewGroup parent) {
		HotPostViewHolder holder;
		if (convertView == null) {
			holder = new HotPostViewHolder();
			// Inflated without a parent, so the root's layout_ attributes from the XML are not
			// applied.
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.coolyou_recommendpost_listitem, null);
			holder.userName = ((TextView) convertView
					.findViewById(R.id.postuserName));
			holder.subject = ((TextView) convertView
					.findViewById(R.id.postsubject));
			holder.attachmentImage = ((ImageView) convertView
					.findViewById(R.id.attachmentimg_one));
			holder.checkCount = ((TextView) convertView
					.findViewById(R.id.postcheck));
			holder.checkIcon = ((ImageView) convertView
					.findViewById(R.id.postcheck_img));
			holder.checkLayout = ((LinearLayout) convertView
					.findViewById(R.id.postcheck_layout));
			holder.newCommentCount = ((TextView) convertView
					.findViewById(R.id.postcomment_new));
			holder.commentLayout = ((LinearLayout) convertView
					.findViewById(R.id.postcomment_layout));
			holder.commentIcon = ((ImageView) convertView
					.findViewById(R.id.postcomment_img));
			holder.excellentCount = ((TextView) convertView
					.findViewById(R.id.postexellent));
			holder.excellentIcon = ((ImageView) convertView
					.findViewById(R.id.postexellent_img));
			holder.excellentLayout = ((LinearLayout) convertView
					.findViewById(R.id.postexellent_layout));
			holder.divider = ((ImageView) convertView
					.findViewById(R.id.dividling_line));
			convertView.setTag(holder);
			
		} else {
			holder = (HotPostViewHolder) convertView.getTag();
		}
		bindViews(convertView, holder.userName,
				holder.checkLayout,
				holder.commentLayout,
				holder.excellentLayout,
				holder.excellentIcon, rowPosition);
		fillViewHolder(holder, rowPosition);
		// Under FansInfomationActivity the reply area is hidden on every row; the context never
		// changes, so recycled rows stay hidden too.
		if ((this.context instanceof FansInfomationActivity)) {
			holder.commentLayout.setVisibility(View.GONE);
		}
		// The divider is hidden only on the first row; recycled views get it shown again at every
		// other position.
		if (rowPosition == 0)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);
		return convertView;
	}
}
