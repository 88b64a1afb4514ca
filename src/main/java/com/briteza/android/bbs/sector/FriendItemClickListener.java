/*
 * Toggles one friend's selection when its row is tapped. It updates the item's selected flag, the
 * adapter's selectedItems, selectedNames and selectedCount together, and the row's select-mark
 * background, then messages the adapter's handler.
 */
package com.briteza.android.bbs.sector;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;

class FriendItemClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	final int position;
	final TextView textView;
	final String name;

	FriendItemClickListener(FriendListAdapter adapter, int position,
			TextView textView, String name) {
		this.adapter = adapter;
		this.position = position;
		this.textView = textView;
		this.name = name;
	}

	public void onClick(View selectview) {
		Message message = new Message();
		if (!this.adapter.getItems().get(position).selected) {
			// At most five friends can be selected; with five already chosen, a sixth tap changes
			// nothing and sends what 2.
			if (this.adapter.selectedCount < 5) {
				this.textView
						.setBackgroundResource(R.drawable.coolyou_yl_select_enable);
				this.adapter.getItems().get(position).selected = true;
				this.adapter.selectedItems.add(this.adapter.getItems().get(
						position));
				this.adapter.selectedNames.add(name);
				this.adapter.selectedCount++;
				message.what = 1;
			} else {
				message.what = 2;
			}
		} else {
			// If the count is already 0, nothing changes and the message goes out with what left
			// at 0. selectedNames is a set, so two selected entries sharing a userName keep one
			// name.
			if (this.adapter.selectedCount > 0) {
				this.textView
						.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);
				this.adapter.getItems().get(position).selected = false;
				this.adapter.selectedItems.remove(this.adapter.getItems().get(
						position));
				this.adapter.selectedNames.remove(name);
				this.adapter.selectedCount--;
				message.what = 1;
			}
		}
		this.adapter.handler.sendMessage(message);
	}
}
