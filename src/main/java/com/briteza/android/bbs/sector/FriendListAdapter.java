/*
 * Feeds the at-friend list, where each row shows a FanProfile's user name, optional real name,
 * avatar, selection mark and optional category header. Selection state lives both in each
 * FanProfile's selected flag and in selectedItems, selectedNames and selectedCount, which
 * FriendItemClickListener updates. getView rebinds the click listener on every call, so a recycled
 * row always toggles the entry at its current position. mode and searchMode only affect the header
 * text.
 */
package com.briteza.android.bbs.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.FanProfile;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("UseValueOf")
public class FriendListAdapter extends BaseAdapter {
	private ArrayList<FanProfile> items;
	private Context context;
	private boolean searchMode;
	public StringBuilder nameBuilder = null;
	public StringBuilder contentBuilder = null;
	public Set<String> selectedNames;
	public ArrayList<FanProfile> selectedItems;
	/**
	 * FriendItemClickListener keeps this in step with selectedItems, and it is package-private so
	 * the listener and AtFriendHandler can read it directly.
	 */
	int selectedCount = 0;
	private Bitmap defaultBitmap;
	public AppState imageLoader;
	/**
	 * Receives the messages FriendItemClickListener sends after each tap.
	 */
	public Handler handler;
	private int mode = 0;

	public FriendListAdapter(Context context, ArrayList<FanProfile> items,
			Handler handler, int mode, boolean searchMode) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.mode = mode;
		this.searchMode = searchMode;
		this.selectedItems = new ArrayList<FanProfile>();
		this.selectedNames = new HashSet<String>();
	}

	public ArrayList<FanProfile> getItems() {
		return items;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@SuppressLint("UseValueOf")
	public void bindItemClick(View convertView, TextView titleView,
			int position) {
		// The click listener is given the user name as the name that goes into selectedNames.
		String name = getItems().get(position).userName;
		convertView.setOnClickListener(new FriendItemClickListener(this,
				position, titleView, name));
	}

	public void bindView(FriendViewHolder holder, final int position, int mode) {
		try {
			String userName = "";
			String avatar_path = "";
			this.imageLoader = AppState.getInstance();
			userName = getItems().get(position).userName;
			avatar_path = getItems().get(position).avatarUrl;
			String true_name = getItems().get(position).trueName;
			// The displayed real name is trueName joined to the department, e.g. "Ann_Sales".
			String true_key = true_name + "_"
					+ getItems().get(position).department;
			holder.nameView.setText(userName);
			// The literal string "null" is treated like a missing real name, so such rows hide the
			// real-name view.
			if (true_name == null || "".equals(true_name)
					|| true_name.equals("null")) {
				holder.trueNameView.setVisibility(View.GONE);

			} else {
				holder.trueNameView.setVisibility(View.VISIBLE);
				holder.trueNameView.setText(true_key);
			}
			// An empty avatar path shows the bundled default head, decoded again on each bind. A
			// non-empty path is loaded only when the context is AtFriendActivity; otherwise the
			// view keeps whatever image it had.
			if ("".equals(avatar_path)) {
				this.defaultBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.coolyou_head_default);
				if (this.defaultBitmap != null) {
					holder.avatarView.setImageBitmap(this.defaultBitmap);
				}
			} else {
				if (context instanceof AtFriendActivity) {
					((AtFriendActivity) context).appContext.cache
							.fetchBitmapInto(avatar_path,
									new ImageViewAware(holder.avatarView));
				}
			}
			// The mark is reset on every bind because views are recycled; without the else branch,
			// a recycled row could show another friend's selection.
			if (getItems().get(position).selected) {
				holder.selectView
						.setBackgroundResource(R.drawable.coolyou_yl_select_enable);
			} else {
				holder.selectView
						.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);
			}
			// In search mode the header always shows the search label. Otherwise the first row
			// shows the latest-contact label when mode is nonzero, and every other highlighted row
			// shows the friend label.
			if (getItems().get(position).highlighted) {
				holder.categoryLayout.setVisibility(View.VISIBLE);
				if (searchMode)
					holder.categoryView.setText(R.string.coolyou_search_friend);
				if (!searchMode) {
					if (position == 0 && mode != 0)
						holder.categoryView
								.setText(R.string.coolyou_latest_friend_contact);
					else
							holder.categoryView.setText(R.string.coolyou_friend);
				}
			} else {
				holder.categoryLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.d("myFriendListAdapter", "result of server back is failure.");
			e.printStackTrace();
		}
	}

	public void setItems(ArrayList<FanProfile> items) {
		this.items = items;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	public FanProfile getItemAt(int position) {
		// Returns null only when no list is set; an out-of-range position still throws.
		return (items != null) ? (FanProfile) items.get(position) : null;
	}

	public ArrayList<FanProfile> getSelectedItems() {
		return selectedItems;
	}

	public Set<String> getSelectedNames() {
		return selectedNames;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (convertView == null) {
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.coolyou_at_friend_item, null);
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.postuserName));
			holder.avatarView = ((ImageView) convertView
					.findViewById(R.id.userheadiamge));
			holder.trueNameView = ((TextView) convertView
					.findViewById(R.id.trueName));
			holder.selectView = (TextView) convertView
					.findViewById(R.id.select_iamge);
			// The id is set only when the row is inflated, so a recycled row keeps the position it
			// was first created for.
			holder.selectView.setId(position);
			holder.categoryLayout = ((RelativeLayout) convertView
					.findViewById(R.id.goodfriend));
			holder.categoryView = ((TextView) holder.categoryLayout
					.findViewById(R.id.text_catogory_name));
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		bindItemClick(convertView, holder.selectView, position);
		bindView(holder, position, mode);

		return convertView;
	}
}
