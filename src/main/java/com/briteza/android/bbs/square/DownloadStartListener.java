/*
 * Handles a download that a WebView hands over for the activity's page. If external storage is not
 * mounted, it only shows an alert dialog. Otherwise it builds a DownloadManager request that saves
 * to the public Downloads folder, under a file name guessed from the URL, Content-Disposition and
 * MIME type. The request carries the page's cookies and user agent, and a DownloadThread enqueues
 * it before a start toast appears.
 */
package com.briteza.android.bbs.square;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.net.WebAddress;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.briteza.android.bbs.R;

class DownloadStartListener implements DownloadListener{
	
	final LoadUrlActivity activity;

	DownloadStartListener(LoadUrlActivity activity2) {
		activity = activity2;
	}

	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The guessed name becomes the file name inside the public Downloads directory.
		String s = URLUtil
				.guessFileName(url, contentDisposition, mimetype);
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			String title;
			String message;
			// MEDIA_SHARED means the storage is shared with a USB host; every other unmounted
			// state gets the "No SD card" dialog.
			if (state.equals(Environment.MEDIA_SHARED)) {
				message = "SD card is busy";
				title = "SD card is in use";
			} else {
				message = "No SD card";
				title = "No SD card";
			}
			(new AlertDialog.Builder(activity.context))
					.setTitle(title)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setMessage(message)
					.setPositiveButton("OK",
							null).show();
		} else {
			// The URL is reparsed through WebAddress, and its string form is what the Uri and the
			// empty check below use; its host becomes the request's description.
			WebAddress webaddress = new WebAddress(url);
			String s1 = webaddress.toString();
			Uri uri = Uri.parse(s1);
			DownloadManager.Request request;
			try {
				// The Request constructor rejects any URI that is not http or https with
				// IllegalArgumentException; then a toast is shown and nothing is enqueued.
				request = new DownloadManager.Request(uri);
			} catch (IllegalArgumentException illegalargumentexception) {
				Toast.makeText(activity.context, "Can't download", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			request.setMimeType(mimetype);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, s);
			request.allowScanningByMediaScanner();
			request.setDescription(webaddress.getHost());
			// The WebView's cookies for this URL are forwarded so the download uses the same
			// session as the page.
			String cookie = CookieManager.getInstance().getCookie(url);
			request.addRequestHeader("cookie", cookie);
			request.addRequestHeader("User-Agent", userAgent);
			request.addRequestHeader("Referer", null);
			// The notification stays visible while downloading and after completion.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// Without a MIME type the download is enqueued all the same; DownloadManager takes the
			// server's type.
			if (TextUtils.isEmpty(s1))
				return;
			// The enqueue call runs on a DownloadThread, off the UI thread.
			DownloadManager downloadmanager = (DownloadManager) activity.context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			(new DownloadThread(this, "Browser download", downloadmanager,
					request)).start();
			// The duration 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(activity.context, activity.getResources()
					.getString(R.string.coolyou_start_loading), 0).show();
		}
	}
}
