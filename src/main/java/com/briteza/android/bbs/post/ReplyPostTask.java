/*
 * Sends a reply from a background thread. When the activity has images, it first uploads all of
 * them and blocks until they finish. It then adds their attach tags and ids to the reply and sends
 * only if every upload succeeded. The signature is appended to activity.message in both paths, and
 * the outcome returns to the activity's handler through ReplyPostRequest.
 */
package com.briteza.android.bbs.post;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.briteza.android.bbs.imageupload.ImageUploader;
import com.briteza.android.bbs.imageupload.PostBatchBuilder;
import com.briteza.android.bbs.imageupload.UploadResult;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class ReplyPostTask extends AsyncTask<Void, Void, Void> {
    final PostFinalActivity activity;

    ReplyPostTask(PostFinalActivity activity) {
        this.activity = activity;
    }

    protected Void sendReply(Void... pamas) {
        TimeLogger.clear();
        TimeLogger.addMessage("Request-ReplyPost", "reply post onclick begin!");
        TimeLogger.markStart("Request-ReplyPost");
        // The request is built with secure set to false and reports to the activity's handler.
        ReplyPostRequest replyPostRequest = new ReplyPostRequest(this.activity.context, this.activity.handler, false);
        ReplyPostParams data = activity.buildReplyParams();
        if (this.activity.imageUris.size() > 0) {
            String cookies = NetworkUtils.getCookie();
            int imageCount = this.activity.imageUris.size();
            // The latch is sized to the image count and passed to the uploader, and awaitUploads
            // blocks this background thread until the uploads are done.
            CountDownLatch latch = new CountDownLatch(imageCount);
            ImageUploader uploader = new PostBatchBuilder(this.activity.context)
                    .setImages(this.activity.imageUris)
                    .setCookie(cookies)
                    .setType("post")
                    .setLatch(latch)
                    .setUrl(PostFinalActivity.uploadUrl)
                    .build();
            uploader.awaitUploads();

            ConcurrentHashMap<String, UploadResult> results = uploader.getResults();
            // Keys are sorted in String order, so the attach tags follow key order, not the order
            // in which uploads completed.
            Object[] array = results.keySet().toArray();
            Arrays.sort(array);
            int index = 0;
            String tagId = "\n";
            String realImageId = "";
            for (Object key : array) {
                UploadResult result = (UploadResult) results.get(key);
                // Stops at the first failed upload after posting 10014 with its message. For 3
                // images where the second fails, index ends at 1, which is less than 3, so no
                // reply is sent.
                if (result.code == 1) {
                    index++;
                    tagId = tagId + ImageUploader.attachTag(result.id);
                    realImageId = realImageId + ImageUploader.idSeparator(result.id);
                } else {
                    Message msg = new Message();
                    msg.what = 10014;
                    msg.obj = result.message;
                    activity.handler.sendMessage(msg);
                    break;
                }
            }
            if (index == this.activity.imageUris.size()) {
                // activity.message and activity.imageIds are changed in place and then put into
                // data, with the tags placed before the signature.
                activity.message += tagId;
                activity.imageIds = realImageId;
                if (!"".equals(activity.signature)) {
                    activity.message += "\n         --" + activity.signature;
                }
                Log.d("PostFinalActivity", "replyContent:" + activity.message + "replyImageId:" + activity.imageIds);
                //构建请求参数
                data.imageIds = activity.imageIds;
                data.message = activity.message;
                //发起请求 
                replyPostRequest.send(data);
            }
        } else {
            if (!"".equals(activity.signature)) {
                activity.message += "\n         --" + activity.signature;
            }
            Log.d("PostFinalActivity", "replyContent:" + activity.message + "replyImageId:" + activity.imageIds);
            data.message = activity.message;
            replyPostRequest.send(data);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendReply(params);
    }
}
