/*
 * Feeds a list of message items to a list view, one row per item. getView reuses a row's
 * ViewHolder through the view's tag and fills the name, text, unread badge and avatar in bindView.
 * bindItemClick then attaches a fresh ItemClickListener for that position. One avatarUrl is shared
 * by every row, and the fields url, tid and fid hold the values of the last clicked row, written
 * by the listener.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.MessageItem;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
	Context context;
	ArrayList<MessageItem> items;
	String url;
	String tid;
	String fid;
	private String avatarUrl;
    private Bitmap defaultHead;

	public MessageListAdapter(Context context, ArrayList<MessageItem> array,
			String avatarUrl) {
		this.context = context;
		this.items = array;
		this.avatarUrl = avatarUrl;
	}

	/**
	 * 为item设置点击事件
	 * 
	 * @param convertView
	 * @param viewHolder
	 * @param position
	 */
	private void bindItemClick(View convertView, ViewHolder viewHolder,
			int position) {
		convertView.setId(position);
		convertView.setOnClickListener(new ItemClickListener(this,viewHolder,position));
	}

	/**
	 * 初始化一个item
	 * 
	 * @param viewHolder
	 * @param i
	 */
	private void bindView(ViewHolder viewHolder, int i) {
		String unread = items.get(i).isNew;
		String title = items.get(i).username;
		String content = items.get(i).content;
		viewHolder.title.setText(title);
		viewHolder.content.setText(content);
		// A flag ending in 1, such as "1" or "01", shows the badge. Anything else hides it with
		// GONE, so the row closes the gap. A null flag throws here.
		if (unread.endsWith("1")) {
			viewHolder.badge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badge.setVisibility(View.GONE);
		}
		// Only a MyNewsActivity context loads a remote avatar. In any other context a non-empty
		// address leaves the row's image untouched, so a reused row keeps its previous picture.
		if (!"".equals(avatarUrl) && avatarUrl != null) {
            if (context instanceof MyNewsActivity) {
                ((MyNewsActivity) context).accountManager.imageLoader
                        .fetchBitmapInto(avatarUrl,
                                new ImageViewAware(
                                        viewHolder.headImg));
            }
		} else {
			// Decoded again on every bind that has no address, and stored in the field, replacing
			// the previous bitmap.
			defaultHead = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.coolyou_head_default);
			if (defaultHead != null) {
				viewHolder.headImg.setImageBitmap(defaultHead);
			}
		}
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setItems(ArrayList<MessageItem> array) {
		this.items = array;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null here, and getItemId returns 0, for every position, so callers read items
	 * directly instead.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated with no parent and tagged with its holder; a reused row takes its
		// holder back from that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coolyou_sys_info_item, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.update_item);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content_item);
			viewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.HeadImg);
			viewHolder.badge = (TextView) convertView
					.findViewById(R.id.sys_BadgeImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 初始化一个item
		bindView(viewHolder, position);
		// 为item设置点击事件
		bindItemClick(convertView, viewHolder, position);
		return convertView;
	}

}
