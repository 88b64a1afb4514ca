/*
 * Central click handler for the reply bar and its attachment options, dispatching on the clicked
 * view's id. The send button checks login, a minimum byte length and a minimum interval since
 * lastSendTime before it shows progress and calls loadThreadList. Other ids toggle the attachment
 * and emoji panels, open friend, drawing or image pickers through startActivitySafely with
 * distinct request codes, start or cancel location, or refresh the current pager page.
 */
package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.sector.AtFriendActivity;
import com.briteza.android.bbs.sector.TuyaActivity;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

class ReplyClickListener implements View.OnClickListener {
	final MainActivity activity;

	ReplyClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View v) {
		int j = v.getId();
		Intent intent;
		if (j == R.id.post_replay_button) {
			activity.setAttachPanelVisibility(View.GONE);
			// Address and reply text are copied into the activity before any check, so these
			// fields change even when the send is rejected.
			activity.threadListUrl = activity.addressText.getText().toString();
			activity.replyText = activity.replyEditText.getText().toString();
			int i = PostUtils.getReplyPostLengthMin(activity);
			if (AppUtils.isLoggedIn(activity)) {
				// When the text is too short, a minimum of 0 shows the empty-content toast.
				// Otherwise the message is formatted with i / 3 and i; for example, a minimum of
				// 30 gives 10 and 30.
				if (PostUtils.isByteLengthAtLeast(activity.replyText, i)) {
					long l = System.currentTimeMillis();
					Log.d("timedifferent:",
							String.valueOf(l - activity.lastSendTime));
					// A lastSendTime of 0 means nothing has been sent yet, so the first reply
					// skips the interval check; each accepted send records the current time.
					if (activity.lastSendTime == 0L) {
						activity.lastSendTime = System.currentTimeMillis();
						if (activity.replyProgress.getVisibility() == View.GONE) {
							activity.replyProgress.setVisibility(View.VISIBLE);
							activity.postReplyButton.setVisibility(View.GONE);
							activity.attachPanel.setVisibility(View.GONE);
						}
						activity.loadThreadList();
					} else {
						// replies sent too soon after the previous one are rejected
						if (l - activity.lastSendTime <= PostUtils
								.getReplyPostIntervalLimit(activity))
							NetworkUtils.showToast(activity,
									R.string.coolyou_replay_limit);
						else {
							// For example, with a limit of 30000 ms, a reply 20000 ms after the
							// last one is refused and lastSendTime is kept; at 31000 ms it is
							// accepted and the clock restarts.
							activity.lastSendTime = l;
							if (activity.replyProgress.getVisibility() == View.GONE) {
								activity.replyProgress.setVisibility(View.VISIBLE);
								activity.postReplyButton
										.setVisibility(View.GONE);
								activity.attachPanel
										.setVisibility(View.GONE);
							}
							activity.loadThreadList();
						}
					}
				} else if (i == 0)
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.coolyou_letter_send_content_null),
							0).show();
				else
					NetworkUtils
							.showToast(
									activity,
									activity.getResources()
											.getString(
													R.string.coolyou_reply_content_null,
													i / 3, i));
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_reply_notlogin);
			}
		} else if (j == R.id.bt_add_menu) {
			// This button and the expression button each hide the other's panel first, so they
			// toggle as a pair with at most one open.
			activity.setAttachPanelVisibility(View.GONE);
			NetworkUtils.hideKeyboard(activity.replyEditText);
			if (activity.attachPanel.getVisibility() == View.VISIBLE) {
				activity.attachPanel.setVisibility(View.GONE);
			} else {
				activity.attachPanel.setVisibility(View.VISIBLE);
			}
			NetworkUtils.hideKeyboard(activity.replyEditText);
		} else if (j == R.id.bt_add_expression) {
			activity.attachPanel.setVisibility(View.GONE);
			NetworkUtils.hideKeyboard(activity.replyEditText);
			// Whether the expression panel is open is read from faceContent's visibility.
			if (activity.faceContent.getVisibility() == View.GONE)
				activity.setAttachPanelVisibility(View.VISIBLE);
			else {
				activity.setAttachPanelVisibility(View.GONE);
			}
		} else if (j == 3) {

			if (NetworkUtils.isNetworkAvailable(activity)) {
				intent = new Intent();
				intent.setClass(activity, AtFriendActivity.class);
				activity.startActivitySafely(intent, 6);
			} else {
				NetworkUtils.showToast(activity,
						R.string.coolyou_network_connect_fail);
			}

		} else if (j == 1) {
			activity.setAttachPanelVisibility(View.GONE);
			if (NetworkUtils.isNetworkAvailable(activity)) {
				// A search starts only when canLocate is set and neither the searching view nor
				// the address view is visible. canLocate is then cleared, so a second tap cancels
				// instead.
				if (activity.canLocate) {
					if ((activity.locationSearchingView.getVisibility() == View.GONE)
							&& (activity.locationAddressView.getVisibility() == View.GONE)) {
						activity.canLocate = false;
						activity.locationSearchingView
								.setVisibility(View.VISIBLE);
						activity.locationAddressView.setVisibility(View.GONE);
						activity.startBackgroundTask();
					} else {
						activity.cancelLocation();
					}
				} else {
					activity.cancelLocation();
				}
			} else {
				NetworkUtils.showToast(activity,
						R.string.coolyou_network_connect_fail);
			}
		} else if (j == 2) {
			// The drawing and image options both cap attachments at 3; the image browser is told
			// how many are already attached and what the maximum is.
			if (activity.imageUriList.size() < 3) {
				intent = new Intent();
				intent.setClass(activity, TuyaActivity.class);
				activity.startActivitySafely(intent, 4);
			} else {
				NetworkUtils.showToast(activity,
						R.string.coolyou_upload_image_too_more);
			}
		} else if ((j == 0) || (j == R.id.add_image)) {
			if (activity.imageUriList.size() < 3) {
				intent = new Intent();
				intent.putExtra("addphoto", activity.imageUriList.size());
				intent.putExtra("maxCount", 3);
				intent.putExtra("fromsend", true);
				intent.setClass(activity, ImageBrowserNew.class);
				activity.startActivitySafely(intent, 2);
			} else {
				NetworkUtils.showToast(activity,
						R.string.coolyou_upload_image_too_more);
			}
		} else if ((j == R.id.top_bar) && (activity.viewPager != null)) {
			// A top bar tap refreshes only when a pager exists, and it reloads the pager's current
			// page.
			activity.refreshFragment(activity.viewPager.getCurrentItem());
		}
	}
}
