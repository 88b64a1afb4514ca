/*
 * Routes each click on the sub-block screen by view id. The title scrolls the list to the top, and
 * back or the left icon finishes the activity. The send button checks network and login before
 * starting SendPostActivity, and the retry view reloads categories. The reply bar sends a reply,
 * toggles the attach and face panels, or starts the friend picker, a location refresh, the doodle
 * board or the image browser. The ids 0 to 3 are matched as plain numbers, so they are tested only
 * after every resource id above them in the chain.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class SubBlockClickListener implements View.OnClickListener {
    final SubBlockActivity activity;

    SubBlockClickListener(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public void onClick(View view) {
        int j = view.getId();
        if (R.id.index_title_layout == j) {
            activity.listView.setSelection(0);
            activity.blockSelectorLayout.setVisibility(View.GONE);
        } else if (R.id.index_goback != j && R.id.left_title_icon_layout != j) {
            // The send button and the middle title icon skip to the branch near the end, which
            // checks network and login before starting SendPostActivity.
            if (R.id.index_send_button != j && R.id.mid_title_icon_layout != j) {
                if (R.id.loading_dataprogress_fail == j) {
                    activity.categoryNames.clear();
                    activity.categoryValues.clear();
                    activity.startBlockLoad();
                } else if (R.id.post_replay_button == j) {
                    // 8 is View.GONE, so sending a reply first hides the face panel.
                    activity.setFaceVisibility(8);
                    activity.refreshTimeText = activity.addressText.getText().toString();
                    activity.contentBuffer = activity.replyEdit.getText().toString();
                    // k is the minimum reply length; the content must reach it, as judged by
                    // PostUtils.isByteLengthAtLeast, before any send.
                    int k = PostUtils.getReplyPostLengthMin(activity);
                    if (AppUtils.isLoggedIn(activity)) {
                        if (PostUtils.isByteLengthAtLeast(activity.contentBuffer, k)) {
                            long l1 = System.currentTimeMillis();
                            Log.d("timedifferent:", String.valueOf(l1 - activity.lastLoadTime));
                            // Rate limit: the first reply, while lastLoadTime is still 0, is
                            // always accepted, and later ones need more than the interval limit in
                            // milliseconds since the last accepted one. For example, with a 10000
                            // ms limit, a reply 8000 ms after the last one shows the limit toast
                            // and leaves lastLoadTime unchanged.
                            if (activity.lastLoadTime == 0L) {
                                activity.lastLoadTime = System.currentTimeMillis();
                                // The progress indicator replaces the reply button and attach
                                // panel only if it is not already visible; prepareUrls is called
                                // either way.
                                if (activity.replyProgressGif.getVisibility() == View.GONE) {
                                    activity.replyProgressGif.setVisibility(View.VISIBLE);
                                    activity.replyButton.setVisibility(View.GONE);
                                    activity.attachPanel.setVisibility(View.GONE);
                                }
                                activity.prepareUrls();
                            } else if (l1 - activity.lastLoadTime > PostUtils.getReplyPostIntervalLimit(activity)) {
                                activity.lastLoadTime = l1;
                                if (activity.replyProgressGif.getVisibility() == View.GONE) {
                                    activity.replyProgressGif.setVisibility(View.VISIBLE);
                                    activity.replyButton.setVisibility(View.GONE);
                                    activity.attachPanel.setVisibility(View.GONE);
                                }
                                activity.prepareUrls();
                            } else {
                                NetworkUtils.showToast(activity, R.string.coolyou_replay_limit);
                            }
                        } else {
                            // When the minimum is 0, the formatted message gets k / 3 and k, both
                            // 0, and shows with duration 0 (Toast.LENGTH_SHORT). Any other minimum
                            // falls through to the plain content-empty toast.
                            if (k == 0) {
                                Resources resources = activity.getResources();
                                Toast.makeText(activity, resources.getString(R.string.coolyou_letter_send_content_null, new Object[] {
                                    Integer.valueOf(k / 3), Integer.valueOf(k)
                                }), 0).show();
                                return;
                            }
                            NetworkUtils.showToast(activity, activity.getResources().getString(R.string.coolyou_reply_content_null));
                        }
                    } else {
                        NetworkUtils.showToast(activity, R.string.coolyou_reply_notlogin);
                    }
                } else if (R.id.bt_add_menu == j) {
                    activity.setFaceVisibility(8);
                    // The attach panel and bottom divider toggle together, and the keyboard is
                    // hidden in both cases.
                    if (activity.attachPanel.getVisibility() == View.VISIBLE) {
                        activity.attachPanel.setVisibility(View.GONE);
                        activity.bottomDivider.setVisibility(View.GONE);
                    } else {
                        activity.attachPanel.setVisibility(View.VISIBLE);
                        activity.bottomDivider.setVisibility(View.VISIBLE);
                    }
                    NetworkUtils.hideSoftInput(activity.replyEdit);
                } else if (R.id.bt_add_expression == j) {
                    activity.attachPanel.setVisibility(View.GONE);
                    // The attach panel is always hidden here, so after this click it is never
                    // visible alongside the face panel.
                    NetworkUtils.resetInputState();
                    if (activity.facePanel.getVisibility() == View.GONE) {
                        activity.bottomDivider.setVisibility(View.VISIBLE);
                        activity.setFaceVisibility(0);
                    } else {
                        activity.setFaceVisibility(8);
                        activity.bottomDivider.setVisibility(View.GONE);
                    }
                } else if (3 == j) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        Intent intent2 = new Intent();
                        intent2.setClass(activity, AtFriendActivity.class);
                        activity.startActivitySafely(intent2, 6);
                    } else {
                        NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
                    }
                } else if (1 == j) {
                    activity.setFaceVisibility(8);
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // A refresh starts only when canRefresh is set and neither the searching
                        // view nor the address view is showing. Clearing canRefresh sends later
                        // taps to resetPostState until it is set again.
                        if (activity.canRefresh && activity.locationSearchingView.getVisibility() == View.GONE && activity.locationAddressView.getVisibility() == View.GONE) {
                            activity.canRefresh = false;
                            activity.locationSearchingView.setVisibility(View.VISIBLE);
                            activity.locationAddressView.setVisibility(View.GONE);
                            activity.startRefreshThread();
                        } else {
                            activity.resetPostState();
                        }
                    } else {
                        NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
                    }
                } else if (2 == j) {
                    // Three images at most: the doodle board opens only while fewer than three are
                    // attached.
                    if (activity.imageUris.size() < 3) {
                        Intent intent1 = new Intent();
                        intent1.setClass(activity, TuyaActivity.class);
                        activity.startActivitySafely(intent1, 4);
                    } else {
                        NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
                    }
                } else if (j == 0 || j == R.id.add_image) {
                    if (activity.imageUris.size() < 3) {
                        Intent intent = new Intent();
                        intent.putExtra("addphoto", activity.imageUris.size());
                        intent.putExtra("maxCount", 3);
                        intent.putExtra("fromsend", true);
                        intent.setClass(activity, ImageBrowserNew.class);
                        activity.startActivitySafely(intent, 2);
                    } else {
                        NetworkUtils.showToast(activity, R.string.coolyou_upload_image_too_more);
                    }
                }
            } else if (NetworkUtils.isNetworkAvailable(activity)) {
                if (AppUtils.isLoggedIn(activity)) {
                    MobclickAgent.onEvent(activity.appContext, "sendPostClick");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("coolfans_block_id", activity.blockId);
                    // The sort id is the second category value and is added only when more than
                    // one category exists; otherwise the bundle carries just the block id and the
                    // marker.
                    if (activity.categoryValues != null && activity.categoryValues.size() > 1)
                        bundle1.putString("coolfans_subblock_sort_id", (String)activity.categoryValues.get(1));
                    bundle1.putString("is_come_from_sendpost", "yes");
                    Intent intent3 = new Intent(activity, SendPostActivity.class);
                    intent3.putExtras(bundle1);
                    activity.startActivity(intent3);
                } else {
                    // Not logged in: login2 runs with the activity as the login listener, and
                    // SendPostActivity is not started.
                    LoginActivity loginactivity = new LoginActivity(activity, false);
                    loginactivity.setLoginListener(activity);
                    loginactivity.login2();
                }
            } else {
                NetworkUtils.showToast(activity, R.string.coolyou_network_connect_fail);
            }
        } else {
            activity.finish();
        }
    }
}
