/*
 * Lists letter conversations, inflating one row per position and filling it from the matching
 * LetterItem. getView builds a LetterItemHolder. bindItemClick then attaches a
 * LetterItemClickListener carrying the other user's id and name, and bindView sets the avatar,
 * name, date, a shortened HTML preview, the unread badge and the selection checkbox. Checkbox
 * visibility and state come from the shared SelectionController, whose state can select or
 * deselect each row as it is bound.
 */
package com.briteza.android.bbs.letter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.SelectionController;
import com.briteza.android.bbs.personal.MyNewsActivity;
import com.briteza.android.bbs.post.PostImageGetter;
import com.briteza.android.bbs.post.ReplyTagHandler;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LetterAdapter2 extends BaseAdapter {

	Context context;
	ArrayList<LetterItem> items = null;
	/**
	 * Cleared whenever the list is replaced through setItems.
	 */
	private ArrayList<LetterItem> selectedItems = new ArrayList<LetterItem>();
	private PostImageGetter htmlImageGetter;

	/**
	 * Shared with the screen; decides whether checkboxes show and which items count as selected.
	 */
	final SelectionController selectionManager;

	public LetterAdapter2(Context context, ArrayList<LetterItem> items, SelectionController manager) {
		this.context = context;
		this.items = items;
		selectionManager = manager;
		if (selectedItems.size() > 0) {
			selectedItems.clear();
		}
	}

	void bindItemClick(View view, LetterItemHolder holder, int position) { // 绑定事件
		final String useruid = items.get(position).commUserId;
		final String userNick = items.get(position).commName;
		view.setOnClickListener(new LetterItemClickListener(this, holder, position, useruid, userNick));
	}

	@SuppressLint("NewApi")
	public void bindView(LetterItemHolder holder, int position) { // 信息绑定
		try {
			String avatarurl = items.get(position).avatarUrl;
			// Any URL other than the empty string, including null, goes to the image loader, which
			// is reached by casting the context to MyNewsActivity; an empty URL shows the bundled
			// default avatar.
			if (!"".equals(avatarurl)) {
				((MyNewsActivity) context).accountManager.imageLoader.fetchBitmapInto(avatarurl, new ImageViewAware(holder.avatar));
			} else {
				Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolyou_head_default);
				if (iconBitmap != null) {
					holder.avatar.setImageBitmap(iconBitmap);
				}
			}
			// The holder fields are filled as the code names them: sendTime gets the user's name,
			// content gets the date line, and nameView gets the message preview.
			String usernick = items.get(position).commName;
			holder.sendTime.setText(usernick);
			String timestr = items.get(position).dateLine;
			holder.content.setText(timestr);
			String content = items.get(position).content;
			// Text over 17 characters is cut to its first 14 plus "...", so a 20-character message
			// shows as 17 characters.
			if (content.length() > 17) {
				content = content.substring(0, 14) + "...";
			}
			htmlImageGetter = new PostImageGetter(context, holder.nameView, content);
			holder.nameView.setText(Html.fromHtml(content, htmlImageGetter, new ReplyTagHandler(context)));
			// Any nonzero unread value shows the badge and the unread color; when read, the badge
			// is INVISIBLE rather than GONE, so the row keeps its space.
			if (items.get(position).unread != 0) {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.coolyou_letter_unread));
				holder.unreadDot.setVisibility(View.VISIBLE);
				holder.unreadDot.setText(context.getResources().getString(R.string.coolyou_newletter));
			} else {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.coolyou_letter_read));
				holder.unreadDot.setVisibility(View.INVISIBLE);
			}
			if (selectionManager.isActive()) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			final int state = selectionManager.getState();
			// State 3 selects each bound item; because the else of the next check also runs for
			// state 3, the checkbox is then set again from isSelected.
			if (state == 3) {
				selectionManager.select(items.get(position));
				holder.checkBox.setChecked(true);
			}
			// State 4 deselects each bound item; any other state mirrors the controller's
			// selection.
			if (state == 4) {
				selectionManager.deselect(items.get(position));
				holder.checkBox.setChecked(false);
			} else {
				boolean selected = selectionManager.isSelected(items.get(position));
				holder.checkBox.setChecked(selected);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setItems(ArrayList<LetterItem> items) {
		this.items = items;
		if (selectedItems.size() > 0) {
			selectedItems.clear();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		LetterItemHolder holder = null;
		// layout starts null, so each call inflates a new row and holder rather than reusing
		// convertView.
		if (layout == null) {
			layout = LayoutInflater.from(context).inflate(R.layout.coolyou_letterlistitem, null);
			holder = new LetterItemHolder();
			holder.avatar = (ImageView) layout.findViewById(R.id.SenderImg);
			holder.unreadDot = (TextView) layout.findViewById(R.id.BadgeImg);
			holder.sendTime = (TextView) layout.findViewById(R.id.SenderUserName);
			holder.content = (TextView) layout.findViewById(R.id.LetterReplayTime);
			holder.nameView = (TextView) layout.findViewById(R.id.LetterContentTx);
			holder.checkBox = (CheckBox) layout.findViewById(R.id.letterchoice);
			layout.setTag(holder);
		} else {
			holder = (LetterItemHolder) layout.getTag();
		}
		// The click listener is bound on every call, so it carries this row's position and user.
		bindItemClick(layout, holder, position);
		bindView(holder, position);
		return layout;
	}

}
