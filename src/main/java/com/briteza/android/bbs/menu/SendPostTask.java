/*
 * Sends a post from the main activity off the UI thread, uploading any attached images first. The
 * images are uploaded as one batch whose results are keyed. The reply is sent only when every
 * upload reports code 1; the first failure is instead forwarded to the activity's handler as
 * message 10014. The task reads and writes the activity's reply fields directly, so those must be
 * filled before it executes.
 */
package com.briteza.android.bbs.menu;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.briteza.android.bbs.imageupload.ImageUploader;
import com.briteza.android.bbs.imageupload.PostBatchBuilder;
import com.briteza.android.bbs.imageupload.UploadResult;
import com.briteza.android.bbs.square.SendReplyRequest;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class SendPostTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;
	SendPostTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SendReplyRequest request = new SendReplyRequest(activity.context, activity.handler,
				false);
		if (activity.imageUriList.size() > 0) {
			String boundary = NetworkUtils.getCookie();

			int count = activity.imageUriList.size();

			// One latch count per image, handed to the uploader that is built next.
			CountDownLatch done = new CountDownLatch(count);

			ImageUploader uploader = new PostBatchBuilder(activity.context)
					.setImages(activity.imageUriList).setCookie(boundary).setType("post").setLatch(done)
					.setUrl(activity.uploadUrl).build();
			uploader.awaitUploads();
			ConcurrentHashMap<String, UploadResult> uploadResults = uploader.getResults();

			Object[] infos = uploadResults.keySet().toArray();
			// Sorting the keys fixes the order in which the attach tags are appended to the post.
			Arrays.sort(infos);

			int validCount = 0;
			// Example: two successful uploads append two attach tags after a leading newline and
			// collect both ids in aids, which then becomes replyTopic.
			String imageIds = "\n";
			String aids = "";
			for (Object item : infos) {
				UploadResult result = uploadResults.get(item);

				if (result.code == 1) {
					validCount++;
					imageIds += ImageUploader.attachTag(result.id);
					aids += ImageUploader.idSeparator(result.id);
				} else {
					Message msg = new Message();
					msg.what = 10014;
					msg.obj = result.message;
					activity.handler.sendMessage(msg);

					break;
				}
			}

			// A break on the first failure leaves validCount short of the image count, so nothing
			// is sent.
			if (validCount == activity.imageUriList.size()) {
				activity.sendPost(imageIds);
				activity.replyTopic = aids;

				// A non-empty threadListUrl is appended as a trailing source line before the reply
				// is sent.
				if (!"".equals(activity.threadListUrl)) {
					activity.sendPost("\n         --" + activity.threadListUrl);
				}
				
				Log.d("MainActivity", "SENDPOST_CONTENT:" + activity.replyText
						+ "SENDPOST_IMAGE_ID:" + activity.replyTopic);
				request.sendReply(activity.threadListApiUrl, activity.replyType,
						activity.replyContent, activity.replyText,
						activity.replyTopic);
			}
		} else {
			if (!"".equals(activity.threadListUrl)) {
				activity.sendPost("\n         --" + activity.threadListUrl);
			}
			Log.d("MainActivity", "SENDPOST_CONTENT:" + activity.replyText + "SENDPOST_IMAGE_ID:"
					+ activity.replyTopic);
			request.sendReply(activity.threadListApiUrl, activity.replyType,
					activity.replyContent, activity.replyText,
					activity.replyTopic);

		}
		return null;
	}

}
