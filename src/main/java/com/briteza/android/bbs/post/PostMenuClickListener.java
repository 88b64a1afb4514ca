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

/**
 * Handles the reply bar: sending, menu and expression toggles, location, doodle, @ and images. Ids
 * 0 to 3 are the raw ids of the add-menu items.
 */
class PostMenuClickListener implements View.OnClickListener {
	final PostFinalActivity activity;

	PostMenuClickListener(PostFinalActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(final View v_) {
		int viewId = v_.getId();
		if (R.id.post_replay_button == viewId) { // 发送回复
			// The location text and reply text are captured before any check, so sendReply sees
			// the values from the moment of the tap.
			activity.locationText = activity.locationTextView.getText().toString();
			activity.replyContent = activity.replyEdit.getText().toString();
			// 网络连接开启 发送回复
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			} else {
				// 检测文字内容是否满足最小要求字节数
				int minByteSize = PostUtils.getReplyPostLengthMin(activity);
				// The checks run in order: network, then login, then minimum byte length.
				if (!AppUtils.isLoggedIn(activity)) {
					NetworkUtils.showToast(activity, R.string.coolyou_reply_notlogin);
				} else if (!PostUtils.isByteLengthAtLeast(activity.replyContent, minByteSize)) {
					if (minByteSize == 0) {
						NetworkUtils.showTextToast(
								activity,
								activity.getResources().getString(
										R.string.coolyou_letter_send_content_null));
					} else {
						// The message shows minByteSize / 3 as a character count next to the byte
						// count. For example, 15 bytes shows as 5.
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.coolyou_reply_content_null,
										minByteSize / 3, minByteSize), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					long currenttime = System.currentTimeMillis();
					Log.d("timedifferent:", String.valueOf(currenttime - activity.lastReplyTime));
					// lastReplyTime 0 means nothing has been sent yet, so the first reply skips
					// the interval check.
					if (activity.lastReplyTime == 0) {
						activity.lastReplyTime = System.currentTimeMillis();
						if (activity.sendingLayout.getVisibility() == View.GONE) {
							activity.sendingLayout.setVisibility(View.VISIBLE);
							activity.replyInputLayout.setVisibility(View.GONE);
							activity.addMenuLayout.setVisibility(View.GONE);
						}
						activity.sendReply();
					} else {
						// Further replies need more than the configured interval since the last
						// send. The timestamp is updated only when a send goes ahead.
						if ((currenttime - activity.lastReplyTime) > PostUtils
								.getReplyPostIntervalLimit(activity)) {
							activity.lastReplyTime = currenttime;
							if (activity.sendingLayout.getVisibility() == View.GONE) {
								activity.sendingLayout.setVisibility(View.VISIBLE);
								activity.replyInputLayout.setVisibility(View.GONE);
								activity.addMenuLayout.setVisibility(View.GONE);
							}
							activity.sendReply();
						} else {
							NetworkUtils.showToast(activity, R.string.coolyou_replay_limit);
						}
					}
				}
			}
		} else if (R.id.bt_add_menu == viewId) { // 编辑
			MobclickAgent.onEvent(activity.appContext, "postAddMenu");
			activity.setExpressionVisibility(View.GONE);
			if (activity.addMenuLayout.getVisibility() == View.VISIBLE) {
				activity.addMenuLayout.setVisibility(View.GONE);
				activity.panelContainer.setVisibility(View.GONE);
			} else {
				activity.addMenuLayout.setVisibility(View.VISIBLE);
				activity.panelContainer.setVisibility(View.VISIBLE);
			}
			NetworkUtils.hideSoftInput(activity.replyEdit);
		} else if (R.id.bt_add_expression == viewId) { // 表情
			MobclickAgent.onEvent(activity.appContext, "postAddExpression");
			activity.addMenuLayout.setVisibility(View.GONE);
			NetworkUtils.hideSoftInput(activity.replyEdit);
			if (activity.expressionLayout.getVisibility() == View.GONE) {
				activity.panelContainer.setVisibility(View.VISIBLE);
				activity.setExpressionVisibility(View.VISIBLE);
			} else {
				activity.panelContainer.setVisibility(View.GONE);
				activity.setExpressionVisibility(View.GONE);
			}
		} else if (viewId == 1) { // 添加定位
			MobclickAgent.onEvent(activity.appContext, "postAddLoc");
			activity.setExpressionVisibility(View.GONE);
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			} else {
				// Location starts only when it is allowed and neither the progress view nor the
				// result view is showing; otherwise the tap cancels.
				if (activity.canLocate && activity.locatingView.getVisibility() == View.GONE
						&& activity.locationResultView.getVisibility() == View.GONE) {
					// canLocate is cleared before starting, so repeated taps cannot start several
					// location requests.
					activity.canLocate = false;
					activity.locatingView.setVisibility(View.VISIBLE);
					activity.locationResultView.setVisibility(View.GONE);
					activity.startLocation();
				} else {// 点击取消定位操作
					activity.cancelLocation();
				}
			}
		} else if (viewId == 2) { // 添加涂鸦
			MobclickAgent.onEvent(activity.appContext, "postAddTuya");
			// At most 3 images can be attached, and doodles count toward the same limit.
			if (activity.selectedImages.size() < 3) {
				Intent it = new Intent();
				it.setClass(activity, TuyaActivity.class);
				activity.launchForResult(it, 4);
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
			}
		} else if (viewId == 3) { // 添加@
			MobclickAgent.onEvent(activity.appContext, "postAdd@");
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
			} else {
				Intent it = new Intent();
				it.setClass(activity, AtFriendActivity.class);
				activity.launchForResult(it, 6);
			}
		} else if (viewId == 0 || viewId == R.id.add_image) { // 添加图片
			MobclickAgent.onEvent(activity.appContext, "postAddPic");
			if (activity.selectedImages.size() < 3) {
				Intent intent2 = new Intent();
				// Tells the picker how many images are already chosen so it stays within maxCount
				// 3.
				intent2.putExtra("addphoto", activity.selectedImages.size());
				intent2.putExtra("maxCount", 3);
				intent2.putExtra("fromsend", true);
				intent2.setClass(activity, ImageBrowserNew.class);
				activity.launchForResult(intent2, 2);
			} else {
				NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
			}
		}
	}
}
