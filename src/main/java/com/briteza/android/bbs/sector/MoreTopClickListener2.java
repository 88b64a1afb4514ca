/*
 * Dispatches clicks in MoreTopActivity's reply area by view id and reads and changes the
 * activity's fields directly. The send button checks login, length and send interval before
 * calling sendReply. Other ids toggle the attach and face panels, start locating, or start
 * AtFriendActivity, TuyaActivity or ImageBrowserNew, each with its own request code.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

class MoreTopClickListener2 implements View.OnClickListener {
    final MoreTopActivity activity;
    MoreTopClickListener2 (MoreTopActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (R.id.post_replay_button == viewId) {
			// Address and text are copied into the activity before the checks, so they are stored
			// even when the send is refused.
			activity.addressBuffer = activity.addressText.getText().toString();
			activity.quickText = activity.replyEdit.getText().toString();
			int lengthMin = PostUtils.getReplyPostLengthMin(activity);
			if (!AppUtils.isLoggedIn(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_reply_notlogin);
			} else if (!PostUtils.isByteLengthAtLeast(activity.quickText,
					lengthMin)) {
				// With a zero minimum, the string resource is formatted with lengthMin/3 and
				// lengthMin as arguments; otherwise a fixed message is shown.
				if (0==lengthMin)
					Toast.makeText(activity,activity.getResources().getString(R.string.coolyou_letter_send_content_null,lengthMin/3,lengthMin), Toast.LENGTH_SHORT).show();
				else
					NetworkUtils.showToast(activity, activity.getResources().getString(R.string.coolyou_reply_content_null));
			} else {
				
                long nowtime = System.currentTimeMillis();
                // A lastClickTime of 0 means no reply has been sent yet, so the first send skips
                // the interval check.
                if(activity.lastClickTime==0)
                {
                    activity.lastClickTime=System.currentTimeMillis();
                    // The progress view replaces the send button and the panels close, but only if
                    // progress is not already showing.
                    if (activity.replyProgress.getVisibility() == View.GONE) {
                        activity.replyProgress.setVisibility(View.VISIBLE);
                        activity.sendButton.setVisibility(View.GONE);
                        activity.attachPanel.setVisibility(View.GONE);
                        activity.setPanelVisibility(View.GONE);
                    }
                    activity.sendReply();
                }
                else if(nowtime - activity.lastClickTime>PostUtils.getReplyPostIntervalLimit(activity))
                {
                    // Later sends need more than the limit in milliseconds since the last one.
                    // With a limit of 15000, a click 10000 ms after the last send shows the limit
                    // toast, while one 16000 ms after sends.
                    activity.lastClickTime=nowtime;
                    if (activity.replyProgress.getVisibility() == View.GONE) {
                        activity.replyProgress.setVisibility(View.VISIBLE);
                        activity.sendButton.setVisibility(View.GONE);
                        activity.attachPanel.setVisibility(View.GONE);
                        activity.setPanelVisibility(View.GONE);
                    }
                    activity.sendReply();
                }
                else
                {
                    NetworkUtils.showToast(activity,R.string.coolyou_replay_limit);
                    return;
                }
			}
		} else if (R.id.bt_add_menu == viewId) {
			// The panel controlled by setPanelVisibility closes first, then the attach panel and
			// the divider toggle together.
			activity.setPanelVisibility(View.GONE);
			if (activity.attachPanel.getVisibility() == View.VISIBLE) {
				activity.attachPanel.setVisibility(View.GONE);
				activity.bottomDivider.setVisibility(View.GONE);
			} else {
				activity.attachPanel.setVisibility(View.VISIBLE);
				activity.bottomDivider.setVisibility(View.VISIBLE);
			}

			NetworkUtils.hideSoftInput(activity.replyEdit);
		} else if (R.id.bt_add_expression == viewId) {
			// The keyboard and attach panel close, and facePanel's current visibility decides
			// whether the panel opens or closes along with the divider.
			NetworkUtils.closeSoftInput();
			activity.attachPanel.setVisibility(View.GONE);
			if (activity.facePanel.getVisibility() == View.GONE) {
				activity.bottomDivider.setVisibility(View.VISIBLE);				
				activity.setPanelVisibility(View.VISIBLE);
			} else {
				activity.setPanelVisibility(View.GONE);
				activity.bottomDivider.setVisibility(View.GONE);
			}
		} else if (3 == viewId) {
			// Ids 3, 1, 2 and 0 are plain numbers compared as they stand. Id 3 starts
			// AtFriendActivity with request code 6, but only when the network is up.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				Intent t = new Intent();
				t.setClass(activity, AtFriendActivity.class);
				activity.startActivitySafely(t, 6);
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			}
		} else if (1 == viewId) {
			activity.setPanelVisibility(View.GONE);
			if (NetworkUtils.isNetworkAvailable(activity)) {
				// Locating starts only while isEditing is true and neither the searching layout
				// nor the address layout is showing. Clearing isEditing makes a repeat click close
				// the panels instead.
				if (activity.isEditing == true && activity.searchingLayout.getVisibility() == View.GONE && activity.addressLayout.getVisibility() == View.GONE) {
					activity.isEditing = false;
					activity.searchingLayout.setVisibility(View.VISIBLE);
					activity.addressLayout.setVisibility(View.GONE);
					activity.startLocating();
				} else {
					activity.closePanels();
				}
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			}
		} else if (2 == viewId) {
			// Images are capped at three, so TuyaActivity opens with request code 4 only below
			// that count.
			if (activity.selectedImages.size()<3)
			{
			Intent t = new Intent();
			t.setClass(activity, TuyaActivity.class);
			activity.startActivitySafely(t, 4);
			}
			else
			{
				NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
			}
		} else if (0 == viewId || R.id.add_image==viewId) {
			if (activity.selectedImages.size()<3)
			{
				Intent bntPicIntent = new Intent();
				// The browser receives the current count and the cap. For example, with 2 images
				// selected it gets addphoto 2 and maxCount 3, and it opens with request code 2.
				bntPicIntent.putExtra("addphoto", activity.selectedImages.size());
				bntPicIntent.putExtra("maxCount", 3);
				bntPicIntent.putExtra("fromsend", true);
				bntPicIntent.setClass(activity, ImageBrowserNew.class);
				activity.startActivitySafely(bntPicIntent, 2);
			}
			else
			{
				NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
			}
		}
	}
}
