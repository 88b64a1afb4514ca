/*
 * Applies the messages that the loading and reply code posts to this Handler to PostFinalActivity
 * on the handler's thread, switching on msg.what. The activity is held only through a weak
 * reference, so a message that arrives after the activity is gone is dropped. Reply outcomes
 * arrive as 10006 from ReplyPostResponseHandler, transport and parse failures as 10011, and image
 * upload failures as 10014 from ReplyPostTask.
 */
package com.briteza.android.bbs.post;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.lang.ref.WeakReference;

class PostFinalHandler extends Handler {
    WeakReference<PostFinalActivity> activityRef;

    PostFinalHandler(PostFinalActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Each case reads msg.obj or the Bundle in the shape its sender built, and a message with an
     * unlisted what does nothing.
     */
    public void handleMessage(Message msg) {
        PostFinalActivity activity = (PostFinalActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 666669:
                    activity.setReplyTarget((PostInfo) msg.obj);
                    break;
                case 1204:
                    activity.showReplyError(R.string.coolyou_http_get_entity_error);
                    break;
                case 1206:
                case 10011:
                    activity.showReplyError(R.string.coolyou_http_server_unkown_exception);
                    break;
                case 6666661:
                    activity.showNoData((String) msg.obj);
                    break;
                case 10000:
                    activity.detailData = (PostDetailData) msg.obj;

                    // Runs before the branch below, and only when detail data is present.
                    if (activity.loadMode == 1 && activity.detailData != null) {
                        // In load mode 1 the first floor of the loaded post becomes the selected
                        // reply target.
                        activity.selectedInfo = activity.detailData.floorList.get(0);
                    }
                    // A null payload for 10000 gets the same handling as a 10001 load failure.
                    if (activity.detailData != null) {
                        activity.bindPostDetail();
                        activity.onPostLoaded();
                    } else {
                        activity.showLoadFail();
                    }
                    break;
                case 10001:
                    activity.showLoadFail();
                    break;
                case 666668: // favourite answer
                    NetworkUtils.showTextToast(activity, (String) msg.obj);
                    break;
                case 10013: // recommend answer
                    activity.onRecommendResult(msg.getData().getString("result"), msg.getData().getString("message"));
                    break;
                case 10007: // location address
                    activity.showLocationAddress((String) msg.obj);
                    break;
                case 10014: // an image upload failed, so the reply was not sent
                    // Hides the progress view and shows the reply button again so the reply can be
                    // retried.
                    activity.replyProgress.setVisibility(View.GONE);
                    activity.replyButton.setVisibility(View.VISIBLE);
                    NetworkUtils.showTextToast(activity, String.valueOf(msg.obj));
                    break;
                case 10006:
                    // The error and return keys match those set by
                    // ReplyPostResponseHandler.sendResult, and msg.obj is the parsed reply, or
                    // null when the server did not report error 1.
                    Bundle data = msg.getData();
                    String error = data.getString("error");
                    String result = data.getString("return");
                    activity.replyResult = (ReplyPostResult)msg.obj;
                    activity.handleReplyResult(error, result);
                default:
                    break;
            }
        }
    }
}
