/*
 * Sends a thread reply on a background thread for MoreTopActivity, reading every input from the
 * activity's fields. With selected images, it waits for the uploads, walks the results in sorted
 * key order and builds attachment tags and an id list. It then appends the tags and the address
 * line to the reply text and sends only if every image succeeded. The first failed upload instead
 * posts message 10014, carrying that upload's message, to the activity's handler. Without images,
 * it appends the address line and sends at once.
 */
package com.briteza.android.bbs.sector;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.briteza.android.bbs.imageupload.ImageUploader;
import com.briteza.android.bbs.imageupload.PostBatchBuilder;
import com.briteza.android.bbs.imageupload.UploadResult;
import com.briteza.android.bbs.square.SendReplyRequest;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * @ClassName: SendPostTask
 * @Description: sendpost task
 */
class SendPostTask extends AsyncTask<Void, Void, Void> {
    final MoreTopActivity activity;

    SendPostTask(MoreTopActivity morepostactivity) {
        super();
        activity = morepostactivity;
    }

    protected Void sendPost(final Void avoid[]) {
        // i counts successful uploads, and a reply is sent only when it equals the number of
        // selected images.
        int i = 0;
        int j = 0;
        TimeLogger.clear();
        TimeLogger.addMessage("Request-ReplyPost", "reply post onclick begin!");
        {
            TimeLogger.markStart("Request-ReplyPost");
            SendReplyRequest sendreplyrequest = new SendReplyRequest(activity.context, activity.messageHandler, false);
            if (activity.selectedImages.size() > 0) {
                final String serverTime = NetworkUtils.getCookie();
                CountDownLatch countdownlatch = new CountDownLatch(activity.selectedImages.size());
                ImageUploader imageuploader = (new PostBatchBuilder(activity.context)).setImages(activity.selectedImages).setCookie(serverTime).setType("post").setLatch(countdownlatch).setUrl(activity.uploadUrl).build();
                i = 0;
                imageuploader.awaitUploads();
                ConcurrentHashMap<String, UploadResult> concurrenthashmap = imageuploader.getResults();
                Object[] aobj = concurrenthashmap.keySet().toArray();
                // Sorting the keys fixes the order of tags and ids in the reply, since a
                // ConcurrentHashMap has no defined iteration order.
                Arrays.sort(aobj);
                int l = aobj.length;
                // s1 gathers attachment tags and starts with a newline so they sit apart from the
                // typed text; s gathers the ids passed to the request.
                String s1 = "\n";
                String s = "";
                j = 0;
                while (j < l)
                {
                    final UploadResult uploadResult = concurrenthashmap.get(aobj[j]);
                    if (uploadResult.code == 1)
                    {
                        s1 = s1 + ImageUploader.attachTag(uploadResult.id);
                        s = s + ImageUploader.idSeparator(uploadResult.id);
                        i++;
                        j++;
                        continue;
                    } else {
                        // The first failure stops the loop, so i stays below the image count and
                        // nothing is sent. For example, with three images and the second failing,
                        // i ends at 1.
                        Message message = new Message();
                        message.what = 10014;
                        message.obj = uploadResult.message;
                        activity.messageHandler.sendMessage(message);
                        break;
                    }
                }

                if (i == activity.selectedImages.size())
                {
                    activity.appendText(s1);
                    activity.imageIds = s;
                    // The address line is appended only when addressBuffer is non-empty.
                    if (!"".equals(activity.addressBuffer))
                    {
                        StringBuilder stringbuilder = (new StringBuilder("\n         --")).append(activity.addressBuffer);
                        activity.appendText(stringbuilder.toString());
                    }

                    android.util.Log.d(MoreTopActivity.logTag, (new StringBuilder("SENDPOST_CONTENT:")).append(activity.quickText).append("SENDPOST_IMAGE_ID:").append(activity.imageIds).toString());
                    sendreplyrequest.sendReply(activity.threadListUrl, activity.replyAction, activity.threadId, activity.quickText, activity.imageIds);
                }
            } else {

                if (!"".equals(activity.addressBuffer))
                {
                    StringBuilder stringbuilder1 = (new StringBuilder("\n         --")).append(activity.addressBuffer);
                    activity.appendText(stringbuilder1.toString());
                }
                android.util.Log.d(MoreTopActivity.logTag, (new StringBuilder("SENDPOST_CONTENT:")).append(activity.quickText).append("SENDPOST_IMAGE_ID:").append(activity.imageIds).toString());
                sendreplyrequest.sendReply(activity.threadListUrl, activity.replyAction, activity.threadId, activity.quickText, activity.imageIds);
            }

        }
        return null;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return sendPost(params);
    }
}
