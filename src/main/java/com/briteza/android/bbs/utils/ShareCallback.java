package com.briteza.android.bbs.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.briteza.android.bbs.R;

import java.io.File;

/**
 * Weibo share of one thread from the screen that owns it. Sharing needs a valid Weibo token: with
 * a saved one the message goes straight to the Weibo client; without one the client is asked for
 * a token first, and WeiboAuthListener saves it and sends the pending message. Results come back
 * through the owner's onActivityResult (getController().handleResult) or, for a client that
 * answers with a new Intent, through handleIntent; both end in the owner's share-response
 * callback.
 */
public class ShareCallback {

	static final String WEIBO_PACKAGE = "com.sina.weibo";
	static final int REQUEST_AUTH = 32973;
	static final int REQUEST_SHARE = 32974;
	/** Intent extras of a share response: error code (0 ok, 1 failed, 2 cancelled) and message. */
	static final String EXTRA_ERR_CODE = "weibo_share_errcode";
	static final String EXTRA_ERR_MSG = "weibo_share_errmsg";

	final Activity activity;
	com.sina.weibo.sdk.a.b accessToken;
	private WeiboAuthListener authListener;

	public ShareCallback(Activity activity) {
		this.activity = activity;
		this.accessToken = AccessTokenKeeper.readAccessToken(activity);
	}

	/** Whether the Weibo client is installed. */
	public boolean isInstalled() {
		try {
			activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shares the thread title and link; the image (a URL or a local path) goes along when it is a
	 * local file.
	 */
	public void shareWeibo(String title, String imageUrl, String targetUrl) {
		String text = ShareHelper.getShareToYouText(activity, title);
		if (!TextUtils.isEmpty(targetUrl)) {
			text = text + " " + targetUrl;
		}
		if (accessToken != null && accessToken.a()) {
			sendWeiboMessage(title, text, imageUrl);
		} else {
			authListener = new WeiboAuthListener(this, activity, title, text, imageUrl);
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE);
			if (intent == null) {
				Toast.makeText(activity, R.string.coolyou_app_uninstall, Toast.LENGTH_SHORT).show();
				return;
			}
			// The launch intent asks for a new task, which answers at once with a cancel; in this
			// task the client's answer comes back.
			intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivityForResult(intent, REQUEST_AUTH);
		}
	}

	public void sendWeiboMessage(String title, String text, String image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (!TextUtils.isEmpty(image) && new File(image).isFile()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
		} else {
			intent.setType("text/plain");
		}
		try {
			activity.startActivityForResult(intent, REQUEST_SHARE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.coolyou_app_uninstall, Toast.LENGTH_SHORT).show();
		}
	}

	/** The object that takes the owner's onActivityResult. */
	public ShareCallback getController() {
		return this;
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_AUTH && authListener != null) {
			WeiboAuthListener listener = authListener;
			authListener = null;
			if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
				listener.a(data.getExtras());
			} else {
				listener.a();
			}
		} else if (requestCode == REQUEST_SHARE
				&& activity instanceof com.sina.weibo.sdk.api.share.f) {
			int code = (resultCode == Activity.RESULT_CANCELED) ? 2 : 0;
			if (data != null && data.hasExtra(EXTRA_ERR_CODE)) {
				code = data.getIntExtra(EXTRA_ERR_CODE, code);
			}
			deliver(code, data == null ? null : data.getStringExtra(EXTRA_ERR_MSG),
					(com.sina.weibo.sdk.api.share.f) activity);
		}
	}

	/** Passes a share response carried by a new Intent to the handler; other intents are ignored. */
	public void handleIntent(Intent intent, com.sina.weibo.sdk.api.share.f handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return;
		}
		deliver(intent.getIntExtra(EXTRA_ERR_CODE, 1), intent.getStringExtra(EXTRA_ERR_MSG), handler);
	}

	private void deliver(int code, String message, com.sina.weibo.sdk.api.share.f handler) {
		com.sina.weibo.sdk.api.share.c response = new com.sina.weibo.sdk.api.share.c();
		response.b = code;
		response.c = message;
		handler.a(response);
	}
}
