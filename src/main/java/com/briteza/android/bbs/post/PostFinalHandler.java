package com.briteza.android.bbs.post;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.R;

import java.lang.ref.WeakReference;

/**
 * Delivers network and upload results to PostFinalActivity on the thread whose looper this handler
 * was created on.
 */
class PostFinalHandler extends Handler {
    /**
     * Held weakly so pending messages do not keep a finished activity alive; messages arriving
     * after it is collected are dropped.
     */
    WeakReference<PostFinalActivity> activityRef;

    PostFinalHandler(PostFinalActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        PostFinalActivity activity = (PostFinalActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 666669:
                    activity.showPostInfo((PostInfo) msg.obj);
                    break;
                case 1204:
                    activity.showError(R.string.coolyou_http_get_entity_error);
                    break;
                case 1206:
                // A transport failure and a JSON parse failure both arrive as 10011, and the arg1
                // sent with them is not read here.
                case 10011:
                    activity.showError(R.string.coolyou_http_server_unkown_exception);
                    break;
                case 6666661:
                    PostFinalActivity.showMessage(activity, (String) msg.obj);
                    break;
                case 10000:
                    activity.threadData = (PostDetailData) msg.obj;

                    // Runs before the null check below, so a null threadData with pageType 1
                    // throws instead of reaching onLoadFailed.
                    if (activity.pageType == 1) {
                        activity.firstFloor = activity.threadData.floorList.get(0);
                    }
                    if (activity.threadData != null) {
                        activity.renderPosts();
                        activity.refreshAdapter();
                    } else {
                        activity.onLoadFailed();
                    }
                    break;
                case 10001:
                    activity.onLoadFailed();
                    break;
                case 10006:
                    Bundle data = msg.getData();
                    String error = data.getString("error");
                    String result = data.getString("return");
                    // obj is null when the server's error field is not "1".
                    activity.replyResult = (ReplyPostResult)msg.obj;
                    activity.showReplyResult(error, result);
                // No break above, so 10006 falls through to default, which only breaks.
                default:
                    break;
            }
        }
    }
}
