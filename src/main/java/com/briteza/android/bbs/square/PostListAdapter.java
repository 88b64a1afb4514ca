/*
 * Renders forum thread rows (ThreadItem) in either MainActivity or FansInfomationActivity. getView
 * inflates a row or reuses one through PostViewHolder, then rebinds the click listeners for the
 * avatar, the row, the reply control and the recommend control. After that, populateHolder fills
 * in the texts and loads the avatar and up to two attachments through the host activity's image
 * loader. The useImageCache flag switches those loads between cache-only lookups, which fall back
 * to placeholder bitmaps, and full fetches. The listener classes read and write the posts, tid,
 * fid and context fields inherited from ThreadRowAdapter.
 */
package com.briteza.android.bbs.square;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.model.ThreadItem;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.BitmapUtils;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class PostListAdapter extends ThreadRowAdapter {

	/**
	 * This avatar placeholder is shown when there is no avatar URL, when the avatar status is "0",
	 * or when a cache-only lookup misses.
	 */
	private Bitmap defaultHeadBitmap;

	/**
	 * This placeholder is used for attachments with an invalid URL or a cache miss.
	 */
	private Bitmap defaultImageBitmap;

	/**
	 * When true, images come only from the loader's cache and nothing is fetched; set through
	 * setUseImageCache.
	 */
	private boolean useImageCache = false;

	/**
	 * These fields hold the URL, subject and position of the post last opened by openPostDetail.
	 */
	private String url;

	private String blockName;

	private int position;

	/**
	 * The uid is captured when the listener is built; getView rebinds on every call, so a reused
	 * row always points at its current user.
	 */
	private void bindUserClick(ImageView imageView, final int position) {
		final String userId = getPosts().get(position).uid;
		imageView.setOnClickListener(new UserClickListener(this, userId));
	}

	void bindRecommendClick(View view, int position) {
		// The view id carries the row position, and openPostDetail reads it back.
		view.setId(position);
		view.setOnClickListener(new PostClickListener(this, position));
	}

	/**
	 * Chooses the screen by URL: a URL containing "threadtype=0" opens PostFinalActivity, and any
	 * other opens StartWebView. It also writes tid and fid into the shared adapter fields. Any
	 * exception, such as an index out of range or a null URL, is logged and swallowed, so nothing
	 * opens.
	 */
	void openPostDetail(View v) {
		position = Integer.valueOf(v.getId());
		try {
			url = posts.get(position).threadUrl;
			blockName = posts.get(position).subject;
			tid = posts.get(position).tid;
			fid = posts.get(position).fid;
			Intent intent = new Intent();
			intent.putExtra("urladdress", url);
			intent.putExtra("blockname", blockName);
			intent.putExtra("tid", tid);
			intent.putExtra("fid", fid);
			if (url.contains("threadtype=0")) {
				intent.setClass(context, PostFinalActivity.class);
			} else {
				intent.setClass(context, StartWebView.class);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}

	private void bindReplyClick(LinearLayout receplayout, int position) {
		receplayout.setOnClickListener(new ReplyClickListener(this, position));
	}

	private void bindExcellentClick(LinearLayout excellentLayout, ImageView recomment, int position) {
		excellentLayout.setOnClickListener(new ExcellentClickListener(this, position, recomment));
	}

	private String getFirstImageUrl(int index) {
		return getPosts().get(index).attachmentImg1;
	}

	private String getSecondImageUrl(int index) {
		return getPosts().get(index).attachmentImg2;
	}

	/**
	 * Returns the post's message text, which populateHolder uses as the body content.
	 */
	private String getHeadImageUrl(int index) {
		return getPosts().get(index).message;
	}

	/**
	 * The two placeholders are decoded once here and shared by every row until recycleBitmaps
	 * frees them.
	 */
	public PostListAdapter(Context context, ArrayList<ThreadItem> posts, Handler handler) {
		super(context, posts, handler);
		defaultHeadBitmap = BitmapUtils.readBitmap(context, R.drawable.coolyou_head_default);
		defaultImageBitmap = BitmapUtils.readBitmap(context, R.drawable.coolyou_post_image_default);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return getPosts() != null ? getPosts().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Returns null when the list is null; an out-of-range index still throws from ArrayList.
	 */
	public ThreadItem getPost(int postion) {
		if (posts != null) {
			return posts.get(postion);
		}
		return null;
	}

	public ArrayList<ThreadItem> getPosts() {
		return posts;
	}

	void bindItemClicks(View view, ImageView userHeadImage, LinearLayout browsLayout, LinearLayout replyLayout, LinearLayout excellentLayout,
			ImageView recomment, int position) {
		bindUserClick(userHeadImage, position);
		bindRecommendClick(view, position);
		bindReplyClick(replyLayout, position);
		bindExcellentClick(excellentLayout, recomment, position);
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new PostViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.coolyou_hotpost_listitem, null);
			holder.orderImage = (ImageView) view.findViewById(R.id.tv_order);
			holder.userHeadImage = (ImageView) view.findViewById(R.id.userheadiamge);
			holder.userNameText = (TextView) view.findViewById(R.id.postuserName);
			holder.dateText = (TextView) view.findViewById(R.id.postupdateTime);
			holder.subjectText = (TextView) view.findViewById(R.id.postsubject);
			holder.contentText = (TextView) view.findViewById(R.id.postcontent);
			holder.attachImage1 = (ImageView) view.findViewById(R.id.attachmentimg_one);
			holder.attachImage2 = (ImageView) view.findViewById(R.id.attachmentimg_two);
			holder.viewsText = (TextView) view.findViewById(R.id.postcheck);
			holder.viewsImage = (ImageView) view.findViewById(R.id.postcheck_img);
			holder.viewsLayout = (LinearLayout) view.findViewById(R.id.postcheck_layout);
			holder.repliesText = (TextView) view.findViewById(R.id.postcomment_new);
			holder.repliesLayout = (LinearLayout) view.findViewById(R.id.postcomment_layout);
			holder.repliesImage = (ImageView) view.findViewById(R.id.postcomment_img);
			holder.recommendText = (TextView) view.findViewById(R.id.postexellent);
			holder.excellentIcon = (ImageView) view.findViewById(R.id.postexellent_img);
			holder.excellentLayout = (LinearLayout) view.findViewById(R.id.postexellent_layout);
			holder.dividerLine = (ImageView) view.findViewById(R.id.dividling_line);
			holder.tvOne = (TextView) view.findViewById(R.id.tv_one);
			holder.answerImage = (ImageView) view.findViewById(R.id.postanswer);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PostViewHolder) view.getTag();
		}
		// Listeners are set again on each bind because a recycled row still carries the listeners
		// of its previous position, and setOnClickListener replaces them.
		bindItemClicks(view, holder.userHeadImage, holder.viewsLayout, holder.repliesLayout, holder.excellentLayout, holder.excellentIcon, position);
		if (context instanceof MainActivity) {
			holder.answerImage.setVisibility(View.GONE);
		}
		populateHolder(holder, position);
		// The order badge is hidden on every row.
		holder.orderImage.setVisibility(View.INVISIBLE);
		if (context instanceof FansInfomationActivity) {
			holder.repliesLayout.setVisibility(View.GONE);
		}
		// Only the first row hides the divider; other rows reset it to VISIBLE because a recycled
		// view may arrive with it GONE.
		if (position == 0) {
			holder.dividerLine.setVisibility(View.GONE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@SuppressLint("NewApi")
	public void populateHolder(PostViewHolder holder, int position) {
		try {
			String avatarStatus = getPosts().get(position).avatarStatus;
			String userImgUrl = getPosts().get(position).authorImg;
			String userName = getPosts().get(position).username;
			String date = getPosts().get(position).dateline;
			String subject = NetworkUtils.stripHtml(getPosts().get(position).subject);
			// The body is stripped of HTML, then unescaped, and then expression codes are turned
			// into spans.
			String content = NetworkUtils.stripHtml(getHeadImageUrl(position));
			content = NetworkUtils.unescapeHtml(content);
			SpannableString span = FaceExpressions.buildExpressionText(context, content, FaceExpressions.expressionPattern);
			String imageUrl1 = getFirstImageUrl(position);
			String imageUrl2 = getSecondImageUrl(position);
			// The three counts arrive as strings and are parsed to int before AppUtils.formatCount
			// formats them.
			String views = AppUtils.formatCount(Integer.parseInt(getPosts().get(position).views));
			String replies = AppUtils.formatCount(Integer.parseInt(getPosts().get(position).replies));
			String recommendAdd = AppUtils.formatCount(Integer.parseInt(getPosts().get(position).recommendAdd));
			int recommentFlag = getPosts().get(position).recommentFlag;
			// An empty avatar URL or an avatarStatus of "0" means the placeholder is shown and no
			// load is made.
			if ("".equals(userImgUrl) || "0".equals(avatarStatus)) {
				if (defaultHeadBitmap != null) {
					holder.userHeadImage.setImageBitmap(defaultHeadBitmap);
				}
			} else {

				// The loader depends on the host activity; under any other host the avatar keeps
				// its previous image.
				if (context instanceof MainActivity) {
					if (useImageCache) {
						Bitmap bitmap = ((MainActivity) context).serviceManager.imageLoader.getCachedBitmap(userImgUrl, new ImageViewAware(holder.userHeadImage));
						if (bitmap == null) {
							if (defaultHeadBitmap != null) {
								holder.userHeadImage.setImageBitmap(defaultHeadBitmap);
							}
						} else {
							holder.userHeadImage.setImageBitmap(bitmap);
						}
					} else {

						((MainActivity) context).serviceManager.imageLoader.fetchBitmapInto(userImgUrl, new ImageViewAware(holder.userHeadImage));
					}
				}
				if (context instanceof FansInfomationActivity) {
					if (useImageCache) {
						Bitmap bitmap = ((FansInfomationActivity) context).appHelper.imageLoader.getCachedBitmap(userImgUrl, new ImageViewAware(holder.userHeadImage));
						if (bitmap == null) {
							if (defaultHeadBitmap != null) {
								holder.userHeadImage.setImageBitmap(defaultHeadBitmap);
							}
						} else {
							holder.userHeadImage.setImageBitmap(bitmap);
						}
					} else {
						((FansInfomationActivity) context).appHelper.imageLoader.fetchBitmapInto(userImgUrl, new ImageViewAware(holder.userHeadImage));
					}
				}
			}

			// Visibility is reset first because a recycled row may have hidden this view.
			holder.attachImage1.setVisibility(View.VISIBLE);
			// The attachment is hidden when image loading is off, when the URL is empty, or when
			// it starts with "#".
			if (!AppUtils.isImageLoadAllowed() || "".equals(imageUrl1) || imageUrl1.startsWith("#")) {
				holder.attachImage1.setVisibility(View.GONE);
			} else if ("".equals(imageUrl1) || imageUrl1.indexOf("#") == 0 || !NetworkUtils.isValidUrl(imageUrl1)) {
				if ("".equals(imageUrl1) || !NetworkUtils.isValidUrl(imageUrl1)) {
					if (defaultImageBitmap != null) {
						holder.attachImage1.setImageBitmap(defaultImageBitmap);
					}
				} else {
					if (context instanceof MainActivity) {
						if (useImageCache) {
							Bitmap bitmap = ((MainActivity) context).serviceManager.imageLoader.getCachedBitmap(imageUrl1.substring(1), new ImageViewAware(holder.attachImage1));
							if (bitmap == null) {
								if (defaultImageBitmap != null) {
									holder.attachImage1.setImageBitmap(defaultImageBitmap);
								}
							} else {
								holder.attachImage1.setImageBitmap(bitmap);
							}
						} else {
							((MainActivity) context).serviceManager.imageLoader.fetchBitmapDefault(imageUrl1.substring(1), new ImageViewAware(holder.attachImage1));
						}
					}
					if (context instanceof FansInfomationActivity) {
						if (useImageCache) {
							Bitmap bitmap = ((FansInfomationActivity) context).appHelper.imageLoader.getCachedBitmap(imageUrl1.substring(1), new ImageViewAware(holder.attachImage1));
							if (bitmap == null) {
								if (defaultImageBitmap != null) {
									holder.attachImage1.setImageBitmap(defaultImageBitmap);
								}
							} else {
								holder.attachImage1.setImageBitmap(bitmap);
							}
						} else {
							((FansInfomationActivity) context).appHelper.imageLoader.fetchBitmapDefault(imageUrl1.substring(1), new ImageViewAware(holder.attachImage1));
						}
					}
				}
			} else {
				// A valid URL is either looked up in the cache, with the placeholder shown on a
				// miss, or fetched with the loader's default options.
				if (context instanceof MainActivity) {
					if (useImageCache) {
						Bitmap bitmap = ((MainActivity) context).serviceManager.imageLoader.getCachedBitmap(imageUrl1, new ImageViewAware(holder.attachImage1));
						if (bitmap == null) {
							if (defaultImageBitmap != null) {
								holder.attachImage1.setImageBitmap(defaultImageBitmap);
							}
						} else {
							holder.attachImage1.setImageBitmap(bitmap);
						}
					} else {
						((MainActivity) context).serviceManager.imageLoader.fetchBitmapDefault(imageUrl1, new ImageViewAware(holder.attachImage1));
					}
				}
				if (context instanceof FansInfomationActivity) {
					if (useImageCache) {
						Bitmap bitmap = ((FansInfomationActivity) context).appHelper.imageLoader.getCachedBitmap(imageUrl1, new ImageViewAware(holder.attachImage1));
						if (bitmap == null) {
							if (defaultImageBitmap != null) {
								holder.attachImage1.setImageBitmap(defaultImageBitmap);
							}
						} else {
							holder.attachImage1.setImageBitmap(bitmap);
						}
					} else {
						((FansInfomationActivity) context).appHelper.imageLoader.fetchBitmapDefault(imageUrl1, new ImageViewAware(holder.attachImage1));
					}
				}
			}
			// The second attachment follows the same rules as the first, including the visibility
			// reset.
			holder.attachImage2.setVisibility(View.VISIBLE);
			if (!AppUtils.isImageLoadAllowed() || "".equals(imageUrl2) || imageUrl2.startsWith("#")) {
				holder.attachImage2.setVisibility(View.GONE);
			} else if ("".equals(imageUrl2) || imageUrl2.indexOf("#") == 0 || !NetworkUtils.isValidUrl(imageUrl2)) {
				if ("".equals(imageUrl2) || !NetworkUtils.isValidUrl(imageUrl2)) {
					if (defaultImageBitmap != null) {
						holder.attachImage2.setImageBitmap(defaultImageBitmap);
					}
				} else {
					if (context instanceof MainActivity) {
						if (useImageCache) {
							Bitmap bitmap = ((MainActivity) context).serviceManager.imageLoader.getCachedBitmap(imageUrl2.substring(1), new ImageViewAware(holder.attachImage2));
							if (bitmap == null) {
								if (defaultImageBitmap != null) {
									holder.attachImage2.setImageBitmap(defaultImageBitmap);
								}
							} else {
								holder.attachImage2.setImageBitmap(bitmap);
							}
						} else {
							((MainActivity) context).serviceManager.imageLoader.fetchBitmapDefault(imageUrl2.substring(1), new ImageViewAware(holder.attachImage2));
						}
					}
					if (context instanceof FansInfomationActivity) {
						if (useImageCache) {
							Bitmap bitmap = ((FansInfomationActivity) context).appHelper.imageLoader.getCachedBitmap(imageUrl2.substring(1), new ImageViewAware(holder.attachImage2));
							if (bitmap == null) {
								if (defaultImageBitmap != null) {
									holder.attachImage2.setImageBitmap(defaultImageBitmap);
								}
							} else {
								holder.attachImage2.setImageBitmap(bitmap);
							}
						} else {
							((FansInfomationActivity) context).appHelper.imageLoader.fetchBitmapDefault(imageUrl2.substring(1), new ImageViewAware(holder.attachImage2));
						}
					}
				}
			} else {

				if (context instanceof MainActivity) {
					if (useImageCache) {
						Bitmap bitmap = ((MainActivity) context).serviceManager.imageLoader.getCachedBitmap(imageUrl2, new ImageViewAware(holder.attachImage2));
						if (bitmap == null) {
							if (defaultImageBitmap != null) {
								holder.attachImage2.setImageBitmap(defaultImageBitmap);
							}
						} else {
							holder.attachImage2.setImageBitmap(bitmap);
						}
					} else {
						((MainActivity) context).serviceManager.imageLoader.fetchBitmapDefault(imageUrl2, new ImageViewAware(holder.attachImage2));
					}
				}
				if (context instanceof FansInfomationActivity) {
					if (useImageCache) {
						Bitmap bitmap = ((FansInfomationActivity) context).appHelper.imageLoader.getCachedBitmap(imageUrl2, new ImageViewAware(holder.attachImage2));
						if (bitmap == null) {
							if (defaultImageBitmap != null) {
								holder.attachImage2.setImageBitmap(defaultImageBitmap);
							}
						} else {
							holder.attachImage2.setImageBitmap(bitmap);
						}
					} else {
						((FansInfomationActivity) context).appHelper.imageLoader.fetchBitmapDefault(imageUrl2, new ImageViewAware(holder.attachImage2));
					}
				}
			}
			// A flag of 1 shows the pressed recommend drawable, the same one
			// ExcellentClickListener sets after a tap; any other value shows the normal icon.
			if (recommentFlag == 1) {
				holder.excellentIcon.setBackground(context.getResources().getDrawable(R.drawable.coolyou_postexellent_press));
			} else {
				holder.excellentIcon.setBackground(context.getResources().getDrawable(R.drawable.coolyou_postexellent));
			}
			// The texts are set last, so an earlier exception leaves all of them unchanged.
			holder.userNameText.setText(userName);
			holder.dateText.setText(date);
			holder.subjectText.setText(subject);
			holder.contentText.setText(span);
			holder.viewsText.setText(views);
			holder.repliesText.setText(replies);
			holder.recommendText.setText(recommendAdd);
		} catch (Exception e) {
			Log.d("HotPostListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}

	public void setPosts(ArrayList<ThreadItem> posts) {
		// Replaces the list that getView and the listeners index by position.
		this.posts = posts;
	}

	public void setUseImageCache(boolean use) {
		// The new value applies from the next bind; images already loaded stay as they are.
		this.useImageCache = use;
	}

	/**
	 * Both placeholders become null afterwards, and the null checks in populateHolder then leave
	 * those image views unchanged.
	 */
	public void recycleBitmaps() {

		if (defaultHeadBitmap != null && !defaultHeadBitmap.isRecycled()) {
			defaultHeadBitmap.recycle();
			defaultHeadBitmap = null;
		}

		if (defaultImageBitmap != null && !defaultImageBitmap.isRecycled()) {
			defaultImageBitmap.recycle();
			defaultImageBitmap = null;
		}
	}
}
