/*
 * Runs on the at-friend screen's handler and reacts to selection changes. A message with what 1
 * rebuilds the bottom strip of selected-friend avatars and the count text from the activity's
 * friend adapter. A message with what 2 shows a short toast. It only reads the adapter's
 * selectedNames, selectedCount and selected items, and it points activity.selectedNames at the
 * adapter's name set.
 */
package com.briteza.android.bbs.sector;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.FanProfile;
import com.briteza.android.bbs.utils.RoundAngleImageView;

class AtFriendHandler extends Handler {
	final AtFriendActivity activity;

	AtFriendHandler(AtFriendActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.friendAdapter != null) {
				// The strip is cleared and rebuilt from scratch on every change, so a removed
				// selection disappears without tracking which avatar belongs to which friend.
				activity.bottomLayout.removeAllViews();
				int image_size = (int) activity.getResources().getDimension(
						R.dimen.coolyou_block_imageview_size);
				activity.selectedNames = activity.friendAdapter
						.getSelectedNames();
				String num_text = activity.getResources().getString(
						R.string.coolyou_num_of_atfriend,
						activity.friendAdapter.selectedCount);
				activity.bottomText.setText(num_text);
				int index = 0;
				for (FanProfile fan : activity.friendAdapter.getSelectedItems()) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							image_size, image_size);
					if (activity.friendAdapter.selectedCount > 0) {
						// Only the first avatar gets the left_first margin and later ones get
						// left_other, all with the same top and bottom margins; for example, three
						// selections give one left_first and two left_other margins.
						if (index == 0)
							lp.setMargins((int) activity.getResources()
									.getDimension(
											R.dimen.coolyou_atfriend_left_first),
									(int) activity
											.getResources()
											.getDimension(
													R.dimen.coolyou_category_margin1),
									0,
									(int) activity
											.getResources()
											.getDimension(
													R.dimen.coolyou_category_margin2));
						else
							lp.setMargins((int) activity.getResources()
									.getDimension(
											R.dimen.coolyou_atfriend_left_other),
									(int) activity
											.getResources()
											.getDimension(
													R.dimen.coolyou_category_margin1),
									0,
									(int) activity
											.getResources()
											.getDimension(
													R.dimen.coolyou_category_margin2));
						RoundAngleImageView imageView = new RoundAngleImageView(
								activity);
						// index counts only the avatars added so far, so each view goes at the end
						// of the strip in selection order.
						activity.bottomLayout.addView(imageView, index, lp);
						String avatar_path = fan.avatarUrl;
						((AtFriendActivity) activity.context).appContext.cache
								.displayInto(avatar_path, imageView);
						index++;
					}
				}
			}
			break;
		case 2:
			Toast.makeText(activity, R.string.coolyou_friendmorest,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
