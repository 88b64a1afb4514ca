/*
 * Sends a reply from StartWebView in the background, first uploading any selected images. Each
 * uploaded image becomes an attachment tag appended to the reply text, and their ids are stored in
 * replyPrefix. The reply is sent only when every image succeeds. The task reads and changes the
 * screen's fields directly and reports back through its uiHandler.
 */
package com.briteza.android.bbs.square;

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

class SendPostTask2 extends AsyncTask {
    final StartWebView webView;

    SendPostTask2(StartWebView param) {
        webView = param;
    }

    protected Void sendPost(Void... params) {
        String s;
        int i1;
        String s1;
        TimeLogger.clear();
        TimeLogger.addMessage("Request-ReplyPost", "reply post onclick begin!");
        TimeLogger.markStart("Request-ReplyPost");
        // Reports its outcome on webView.uiHandler, the same handler the upload error below is
        // sent to.
        SendReplyRequest sendReplyRequest = new SendReplyRequest(webView.appContext, webView.uiHandler, false);
        if (webView.selectedImages.size() > 0) {
            s = NetworkUtils.getCookie();
            int i = webView.selectedImages.size();
            // The latch holds one count per image. The uploader is built with it, and awaitUploads
            // is called before any results are read.
            CountDownLatch countDownLatch = new CountDownLatch(i);
            ImageUploader imageUploader = (new PostBatchBuilder(webView.appContext)).setImages(webView.selectedImages).setCookie(s).setType("post").setLatch(countDownLatch).setUrl(webView.uploadUrl).build();
            imageUploader.awaitUploads();
            ConcurrentHashMap<String, UploadResult> results = imageUploader.getResults();
            Object keys[] = results.keySet().toArray();
            // Sorting the keys fixes the order in which attachment tags and ids are appended.
            Arrays.sort(keys);
            i1 = 0;
            s1 = "";
            String s2 = "\n";
            int j1 = keys.length;
            int k1 = 0;
            // Collect attachment tags and ids until the first failed upload
            do {
            	if (k1 >= j1) {
                    break;
                }
            	Object key = keys[k1];
            	UploadResult result = results.get(key);
                // Code 1 marks a successful upload. Any other code posts message 10014 with that
                // result's text and ends the loop.
                if (result.code == 1) {
                	s2 = s2 + ImageUploader.attachTag(result.id);
                	s1 = s1 + ImageUploader.idSeparator(result.id);
                	i1++;
                    k1++;
                    continue;
                }
                
        		Message message = webView.uiHandler.obtainMessage();
        		message.what = 10014;
        		message.obj = result.message;
        		webView.uiHandler.sendMessage(message);
        		break;
            } while (true);
            
            // Example: if both of two images return code 1, i1 is 2 and the reply is sent with two
            // tags. If the second one fails, i1 is 1 and nothing is sent.
            if(i1 == webView.selectedImages.size()) {
                webView.appendContent(s2);
                webView.replyPrefix = s1;
                // A non-empty lastReplyText is appended as a quoted line after the attachment
                // tags.
                if (!"".equals(webView.lastReplyText)) {
                    String s5 = (new StringBuilder()).append("\n         --").append(webView.lastReplyText).toString();
                    webView.appendContent(s5);
                }
                String logMessage = (new StringBuilder()).append((new StringBuilder()).append("SENDPOST_CONTENT:").append(webView.accumulatedText).append("SENDPOST_IMAGE_ID:").toString()).append(webView.replyPrefix).toString();
                Log.d("StartWebView", logMessage);
                sendReplyRequest.sendReply(webView.threadListUrl, webView.replyType, webView.messageText, webView.accumulatedText, webView.replyPrefix);
            }
            
            return null;
        }
        // Without images, replyPrefix is sent with whatever value the screen already holds.
        if (!"".equals(webView.lastReplyText)) {
            String s2 = (new StringBuilder()).append("\n         --").append(webView.lastReplyText).toString();
            webView.appendContent(s2);
        }
        String s4 = (new StringBuilder()).append((new StringBuilder()).append("SENDPOST_CONTENT:").append(webView.accumulatedText).append("SENDPOST_IMAGE_ID:").toString()).append(webView.replyPrefix).toString();
        Log.d("StartWebView", s4);
        sendReplyRequest.sendReply(webView.threadListUrl, webView.replyType, webView.messageText, webView.accumulatedText, webView.replyPrefix);
        return null;
    }

    /**
     * This AsyncTask entry point runs off the main thread and returns sendPost's result, which is
     * null on both of its paths.
     */
    protected Object doInBackground(Object params[]) {
        return sendPost((Void[]) params);
    }
}
