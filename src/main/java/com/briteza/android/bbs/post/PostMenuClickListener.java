/*
 * Handles clicks on PostFinalActivity's reply bar and attach menu, dispatching on view id. The
 * send button checks the network, then login, then the minimum byte length, then a time throttle
 * kept in activity.startTime, before calling onReplyClick. The menu and expression buttons toggle
 * panels and hide the keyboard. Items with the plain ids 0 to 3 add an image, location, a doodle
 * or an @ mention; the image and doodle items share a limit of 3 entries in imageUris and, like
 * the @ item, open activities with request codes 2, 4 and 6.
 */
package com.briteza.android.bbs.post;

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
import com.umeng.analytics.MobclickAgent;

class PostMenuClickListener implements View.OnClickListener {
	final PostFinalActivity activity;

	PostMenuClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(final View v_) {
		int viewId = v_.getId();
		if (R.id.post_replay_button == viewId) { // 发送回复
			// Both texts are saved on the activity before any check, so they are updated even when
			// sending is refused.
			activity.locationText = activity.addressText.getText().toString();
			activity.message = activity.replyEditText.getText().toString();
			// 网络连接开启 发送回复
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			} else {
				// 检测文字内容是否满足最小要求字节数
				int minByteSize = PostUtils.getReplyPostLengthMin(activity);
				if (!AppUtils.isLoggedIn(activity)) {
					NetworkUtils.showToast(activity, R.string.coolyou_reply_notlogin);
				} else if (!PostUtils.isByteLengthAtLeast(activity.message, minByteSize)) {
					// A minimum of 0 shows the generic empty-content toast; otherwise the toast is
					// formatted with minByteSize / 3 and minByteSize, e.g. 15 gives 5 and 15.
					if (minByteSize == 0) {
						NetworkUtils.showTextToast(
								activity,
								activity.getResources().getString(
										R.string.coolyou_letter_send_content_null));
					} else {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.coolyou_reply_content_null,
										minByteSize / 3, minByteSize), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// While startTime is still 0 the logged difference is the whole current time.
					long currenttime = System.currentTimeMillis();
					Log.d("timedifferent:", String.valueOf(currenttime - activity.startTime));
					// startTime 0 means nothing has been sent yet, so the first send skips the
					// interval check.
					if (activity.startTime == 0) {
						activity.startTime = System.currentTimeMillis();
						// The progress indicator is shown and the send button hidden only if
						// progress was hidden, so a repeated send does not toggle them back.
						if (activity.replyProgress.getVisibility() == View.GONE) {
							activity.replyProgress.setVisibility(View.VISIBLE);
							activity.replyButton.setVisibility(View.GONE);
							activity.attachMenuLayout.setVisibility(View.GONE);
						}
						activity.onReplyClick();
					} else {
						// Example with a limit of 10000: after a send at time t, a click at t +
						// 4000 gets the limit toast and leaves startTime unchanged, while one at t
						// + 12000 sends and sets startTime.
						if ((currenttime - activity.startTime) > PostUtils
								.getReplyPostIntervalLimit(activity)) {
							activity.startTime = currenttime;
							if (activity.replyProgress.getVisibility() == View.GONE) {
								activity.replyProgress.setVisibility(View.VISIBLE);
								activity.replyButton.setVisibility(View.GONE);
								activity.attachMenuLayout.setVisibility(View.GONE);
							}
							activity.onReplyClick();
						} else {
							NetworkUtils.showToast(activity, R.string.coolyou_replay_limit);
						}
					}
				}
			}
		} else if (R.id.bt_add_menu == viewId) { // 编辑
			// Clears the face area first, then shows or hides the attach menu and attach panel
			// together, and always hides the keyboard.
			MobclickAgent.onEvent(activity.context, "postAddMenu");
			activity.setAttachVisibility(View.GONE);
			if (activity.attachMenuLayout.getVisibility() == View.VISIBLE) {
				activity.attachMenuLayout.setVisibility(View.GONE);
				activity.attachPanel.setVisibility(View.GONE);
			} else {
				activity.attachMenuLayout.setVisibility(View.VISIBLE);
				activity.attachPanel.setVisibility(View.VISIBLE);
			}
			NetworkUtils.hideSoftInput(activity.replyEditText);
		} else if (R.id.bt_add_expression == viewId) { // 表情
			MobclickAgent.onEvent(activity.context, "postAddExpression");
			activity.attachMenuLayout.setVisibility(View.GONE);
			NetworkUtils.hideSoftInput(activity.replyEditText);
			// The face panel's visibility decides whether the attachment area opens or closes.
			if (activity.facePanel.getVisibility() == View.GONE) {
				activity.attachPanel.setVisibility(View.VISIBLE);
				activity.setAttachVisibility(View.VISIBLE);
			} else {
				activity.attachPanel.setVisibility(View.GONE);
				activity.setAttachVisibility(View.GONE);
			}
		} else if (viewId == 1) { // 添加定位
			// The face area is hidden before the network check, so it closes even when offline.
			MobclickAgent.onEvent(activity.context, "postAddLoc");
			activity.setAttachVisibility(View.GONE);
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			} else {
				// A location search starts only when canLocate is true and both location layouts
				// are hidden; any other state calls cancelReply.
				if (activity.canLocate && activity.locationSearchingLayout.getVisibility() == View.GONE
						&& activity.locationAddressLayout.getVisibility() == View.GONE) {
					// Clearing canLocate first means a second tap during the search takes the
					// cancelReply branch.
					activity.canLocate = false;
					activity.locationSearchingLayout.setVisibility(View.VISIBLE);
					activity.locationAddressLayout.setVisibility(View.GONE);
					activity.startCellLocation();
				} else {// 点击取消定位操作
					activity.cancelReply();
				}
			}
		} else if (viewId == 2) { // 添加涂鸦
			MobclickAgent.onEvent(activity.context, "postAddTuya");
			// Images already picked count against the same limit of 3.
			if (activity.imageUris.size() < 3) {
				Intent it = new Intent();
				it.setClass(activity, TuyaActivity.class);
				activity.startActivitySafely(it, 4);
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
			}
		} else if (viewId == 3) { // 添加@
			MobclickAgent.onEvent(activity.context, "postAdd@");
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			} else {
				Intent it = new Intent();
				it.setClass(activity, AtFriendActivity.class);
				activity.startActivitySafely(it, 6);
			}
		} else if (viewId == 0 || viewId == R.id.add_image) { // 添加图片
			// The picker is told how many images are already attached, the maximum of 3, and that
			// it was opened from sending.
			MobclickAgent.onEvent(activity.context, "postAddPic");
			if (activity.imageUris.size() < 3) {
				Intent intent2 = new Intent();
				intent2.putExtra("addphoto", activity.imageUris.size());
				intent2.putExtra("maxCount", 3);
				intent2.putExtra("fromsend", true);
				intent2.setClass(activity, ImageBrowserNew.class);
				activity.startActivitySafely(intent2, 2);
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
			}
		}
	}
}
