/*
 * Uploads the selected images as the user's avatar on a background thread and reports back through
 * the activity's headCallback handler. A server code of 1 becomes message 10000 carrying the reply
 * text. Any other code becomes message 10001. The loading dialog is dismissed in both branches.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;
import android.os.Message;

import com.briteza.android.bbs.imageupload.ImageUploader;
import com.briteza.android.bbs.imageupload.UploadResult;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

public class AvatarUploadTask extends AsyncTask<String, Void, Void> {
	final UserInfoEditActivity activity;

	public AvatarUploadTask(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	protected Void uploadAvatar(String... params) {

		ImageUploader uploader = new ImageUploader(
				activity.context);
		String url = "http://bbs.forum.example/apkapi/home.php?mod=avatarupload";
		String cookie = NetworkUtils.getCookie();
		UploadResult uploadResult = uploader.uploadAll(url,
				activity.selectedUris, cookie, "head");
		// A cancelled task sends nothing, so neither handler branch runs and the loading dialog is
		// left as it is.
		if (!isCancelled()) {
			if (uploadResult.code == 1) {
				AppUtils.dismissLoadingDialog();
				Message msg = new Message();
				msg.what = 10000;
				msg.obj = uploadResult.message;
				// Set before sendMessage so that the handler, which reads pendingTitle on code
				// 10000, already sees the new avatar address.
				activity.pendingTitle = uploadResult.avatar;
				activity.headCallback.sendMessage(msg);

			} else {
				AppUtils.dismissLoadingDialog();
				Message msg = new Message();
				msg.what = 10001;
				msg.obj = uploadResult.message;
				activity.headCallback.sendMessage(msg);
			}
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		return uploadAvatar(params);
	}
}
