/*
 * Runs a reply submission off the UI thread, reading and rewriting shared fields of the owning
 * SubBlockActivity. With no images it appends the optional time line to the content buffer and
 * sends the reply at once. Otherwise it blocks until the image uploader finishes and walks the
 * results in sorted key order. Only if every image succeeded does it fold their attach tags into
 * the content and their ids into postUrl before sending. A failed upload is reported through the
 * activity's handler as message 10014, and the reply is dropped.
 */
package com.briteza.android.bbs.sector;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.briteza.android.bbs.square.SendReplyRequest;
import com.briteza.android.bbs.imageupload.ImageUploader;
import com.briteza.android.bbs.imageupload.PostBatchBuilder;
import com.briteza.android.bbs.imageupload.UploadResult;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads the attached images, if any, and then sends the reply post.
 */
class SendPostTask2 extends AsyncTask<Void, Integer, Void> {
    final SubBlockActivity activity;

    SendPostTask2(final SubBlockActivity sba) {
        activity = sba;
    }

    @Override
    protected Void doInBackground(Void... p) {
        // The timing log is cleared first so the marks below measure only this submission.
        TimeLogger.clear();
        TimeLogger.addMessage("Request-ReplyPost", "reply post onclick begin!");
        TimeLogger.markStart("Request-ReplyPost");
        // One request object serves both branches; it reports back through the activity's handler.
        SendReplyRequest replyRequest = new SendReplyRequest(
                activity.appContext, activity.handler, false);
        if(activity.imageUris.size() <=0){
            // The time line is added only when the text is non-empty, and in the upload branch
            // only after the image tags, so it always ends the content.
            if (!"".equals(activity.refreshTimeText))
                activity.contentBuffer = activity.contentBuffer
                        + "\n         --" + activity.refreshTimeText;
            Log.d(SubBlockActivity.TAG, "SENDPOST_CONTENT:" + activity.contentBuffer
                    + "SENDPOST_IMAGE_ID:" + activity.postUrl);
            replyRequest.sendReply(activity.listUrl, activity.replyAction, activity.replyContent,
                    activity.contentBuffer, activity.postUrl);
        }else{
            String batch = NetworkUtils.getCookie();
            int imageUrisSize = activity.imageUris.size();
            // The latch count equals the number of images and is handed to the uploader it is
            // built with.
            CountDownLatch latch = new CountDownLatch(imageUrisSize);
            ImageUploader imageUploader = new PostBatchBuilder(activity.appContext).
                    setImages(activity.imageUris).setCookie(batch).setType("post")
                    .setLatch(latch).setUrl(activity.uploadUrl).build();
            // This blocks the calling thread, which is acceptable here only because doInBackground
            // runs off the UI thread.
            imageUploader.awaitUploads();
            ConcurrentHashMap<String, UploadResult> hashMap = imageUploader.getResults();
            Object[] keys = hashMap.keySet().toArray();
            // Sorting the String keys fixes the order of tags and ids regardless of how the
            // concurrent map iterates.
            Arrays.sort(keys);
            int uploadCount = 0;
            String id = "";
            // The tags start after a newline so the attachments begin on their own line below the
            // text.
            String action = "\n";
            for(Object key : keys){
                UploadResult uploadResult = hashMap.get(key);
                // A code of 1 marks a successful upload; anything else is treated as a failure.
                if(uploadResult.code == 1){
                    uploadCount ++;
                    action = action + ImageUploader.attachTag(uploadResult.id);
                    id = id + ImageUploader.idSeparator(uploadResult.id);
                }else{
                    // The first failure posts code 10014 with that upload's message, and the loop
                    // stops, so later results are not inspected.
                    Message msg = new Message();
                    msg.what = 10014;
                    msg.obj = uploadResult.message;
                    activity.handler.sendMessage(msg);
                    break;
                }
            }
            // For example, with three images where the second fails, uploadCount is 1, not 3, so
            // the method returns and no reply is sent; the same happens if the map holds fewer
            // results than images.
            if(uploadCount == activity.imageUris.size()){
                activity.contentBuffer += action;
                // postUrl is overwritten with the concatenated ids and passed as the last argument
                // of sendReply.
                activity.postUrl = id;
                if (!"".equals(activity.refreshTimeText))
                    activity.contentBuffer = activity.contentBuffer
                            + "\n         --" + activity.refreshTimeText;
            }else{
                return null;
            }
            Log.d(SubBlockActivity.TAG, "SENDPOST_CONTENT:" + activity.contentBuffer
                    + "SENDPOST_IMAGE_ID:" + activity.postUrl);
            replyRequest.sendReply(activity.listUrl, activity.replyAction, activity.replyContent,
                    activity.contentBuffer, activity.postUrl);
        }

        return null;
    }

}
