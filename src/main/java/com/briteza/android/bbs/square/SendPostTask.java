/*
 * Uploads any selected images and then posts the thread in the background. Images go through an
 * ImageUploader built with a latch sized to the selection. Progress comes back through
 * SendPostProgressBridge to the progress bar and tip text, and the collected attachment tags and
 * ids are sent with SendPostRequest. The task reads and clears shared activity state, including
 * imagePathList and threadId, and can run after the screen has closed.
 */
package com.briteza.android.bbs.square;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.imageupload.ImageUploader;
import com.briteza.android.bbs.imageupload.PostBatchBuilder;
import com.briteza.android.bbs.imageupload.UploadResult;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class SendPostTask extends AsyncTask<String, Integer, Void> {

	final SendPostActivity activity;

	SendPostTask(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	// lets the upload listener publish progress from outside this class
	void reportProgress(Integer... values) {
		publishProgress(values);
	}

	protected Void uploadAndSend(String... args) {
		Log.d(SendPostActivity.logTag, "SendPostAsyncTask");
		// Arguments arrive in the order execute passes them: content, location, title.
		String content = args[0];
		String location = args[1];
		String title = args[2];
		SendPostRequest sendPostRequest = new SendPostRequest(
				activity.appContext, activity.handler, false);
		if (activity.selectedImageUris.size() > 0) {
			String uid = NetworkUtils.getCookie();
			final int imageNumber = activity.selectedImageUris.size();
			String idList = "";
			String content1 = "\n";
			CountDownLatch latch = new CountDownLatch(imageNumber);
			ImageUploader uploader = new PostBatchBuilder(activity.appContext)
					.setImages(activity.selectedImageUris).setCookie(uid)
					.setType("post").setLatch(latch).setUrl(activity.tipText)
					.build();
			uploader.setListener(new SendPostProgressBridge(this));
			// Results are read only after awaitUploads returns; a cancel seen then stops the task
			// before anything is posted.
			uploader.awaitUploads();
			if (isCancelled())
				return null;
			ConcurrentHashMap<String, UploadResult> results = uploader
					.getResults();

			Object[] seqKeys = results.keySet().toArray();
			Arrays.sort(seqKeys); // correct order

			int successCount = 0;
			// Each success adds an attachment tag to content1 and an id to idList. The first
			// failed result sends message 10014 with its text and stops the loop, leaving
			// successCount short so nothing is posted.
			for (Object key : seqKeys) {
				UploadResult result = results.get(key);
				if (result.code == 1) { // success
					successCount++;
					content1 += ImageUploader.attachTag(result.id);
					idList += ImageUploader.idSeparator(result.id);
				} else { // error
					final Message msg = new Message();
					msg.what = 10014;
					msg.obj = result.message;
					activity.handler.sendMessage(msg);
					break;
				}
			}

			// Posting happens only when every selected image succeeded; 3 of 4 means no request at
			// all.
			if (successCount == activity.selectedImageUris.size()) { // success
				if (activity.launchExtras != null
						&& (activity.launchExtras == null || activity.launchExtras
								.containsKey("pagenum"))) {
					// Multi-part mode sends an empty content string and carries the body in
					// imagePathList, with the attachment tags and location line added as extra
					// entries. threadId and the list are cleared afterwards so a later send starts
					// clean.
					activity.imagePathList.add(content1);
					activity.placeholderText = idList;
					if (!"".equals(location)) {
						activity.imagePathList.add("\n         --" + location);
					}
					if (isCancelled())
						return null;
					sendPostRequest.sendPost(activity.cachedText,
							activity.postType, title, "",
							activity.placeholderText, activity.typeId,
							activity.threadId, activity.imagePathList);
					activity.threadId = "";
					activity.imagePathList.clear();
				} else {
					// Plain mode builds one string: the typed content, a newline, the attachment
					// tags, then the location line, sent with an empty list.
					content1 = content + content1;
					activity.placeholderText = idList;
					if (!"".equals(location)) {
						content1 += "\n         --" + location;
					}
					Log.d(SendPostActivity.logTag, "SENDPOST_CONTENT:"
							+ content1 + "SENDPOST_IMAGE_ID:"
							+ activity.placeholderText);
					if (isCancelled())
						return null;
					ArrayList<String> list = new ArrayList<String>();
					sendPostRequest.sendPost(activity.cachedText,
							activity.postType, title, content1,
							activity.placeholderText, activity.typeId, "", list);
				}
			}
		} else {
			// Without images, a cancel before this point skips posting; both modes match the image
			// branch minus attachments, and placeholderText is sent as the activity currently
			// holds it.
			if (!isCancelled()) {
				if (activity.launchExtras != null
						&& (activity.launchExtras == null || activity.launchExtras
								.containsKey("pagenum"))) {
					if (!location.equals("")) {
						activity.imagePathList.add("\n         --" + location);
					}
					if (isCancelled())
						return null;
					sendPostRequest.sendPost(activity.cachedText,
							activity.postType, title, "",
							activity.placeholderText, activity.typeId,
							activity.threadId, activity.imagePathList);
					activity.threadId = "";
					activity.imagePathList.clear();
				} else {
					if (!location.equals("")) {
						content += "\n         --" + location;
					}
					Log.d(SendPostActivity.logTag, "SENDPOST_CONTENT:"
							+ content + "SENDPOST_IMAGEID_LIST:"
							+ activity.placeholderText);
					if (isCancelled())
						return null;
					ArrayList<String> list = new ArrayList<String>();
					sendPostRequest.sendPost(activity.cachedText,
							activity.postType, title, content,
							activity.placeholderText, activity.typeId, "", list);
				}
			}
		}
		return null;
	}

	protected void updateProgress(Integer... progress) {
		// Returns early while the tip text or progress bar is null, so progress is simply not
		// shown.
		if (activity.searchTipText == null || activity.progressBar == null) {
			return;
		}
		// progress[1] is the count of uploads still pending, passed on by the bridge; the bar shows
		// the selection count minus that value.
		int pending = progress[1];
		// With 5 selected and 2 pending, the bar shows 3 and the tip counts 3; at 0 pending, the
		// sending text is appended.
		activity.progressBar.setProgress(activity.selectedImageUris.size()
				- pending);
		String tip = String.format(
				activity.getResources().getString(
						R.string.coolyou_send_up_uping),
				activity.selectedImageUris.size() - pending);
		if (pending == 0) {
			tip += " "
					+ activity.getString(R.string.coolyou_post_sending);
		}
		activity.searchTipText.setText(tip);
	}

	@Override
	protected Void doInBackground(String... params) {
		return uploadAndSend(params);
	}

	@Override
	protected void onPreExecute() {
		// Starts the bar at 0 out of the selection size, with the tip counting zero uploads; with
		// no images the maximum is 0.
		if (activity.searchTipText == null || activity.progressBar == null) {
			return;
		}
		int numOfImage = 0;
		String tip = String.format(
				activity.getResources().getString(
						R.string.coolyou_send_up_uping), numOfImage);
		activity.searchTipText.setText(tip);
		activity.progressBar.setMax(activity.selectedImageUris.size());
		activity.progressBar.setProgress(0);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}
}
