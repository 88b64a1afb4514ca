/*
 * Starts a file download when the web view reports one. It checks that external storage is
 * mounted, builds a DownloadManager request aimed at the public Downloads folder with the page's
 * cookie and user agent, then enqueues it through DownloadEnqueueThread and shows a toast. A
 * storage problem ends in an alert dialog and an unusable URI in a short toast, and in both cases
 * nothing is enqueued.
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

/**
 *
 * Download event listener.
 */
class DownloadHandler implements DownloadListener {

final StartWebView outer ;

	DownloadHandler(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

		// The file name is derived from the URL, the Content-Disposition header and the MIME type
		// together.
		String filename = URLUtil.guessFileName(url, contentDisposition,mimetype);
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			String message;
			String title;

			// MEDIA_SHARED means the card is shared over USB mass storage; every other non-mounted
			// state is reported as no card.
			if (status.equals(Environment.MEDIA_SHARED)) {
				message = "SD card is busy";
				title = "SD card is in use";
			} else {
				message = "No SD card";
				title = "No SD card";
			}
			new AlertDialog.Builder(outer.appContext).setTitle(title).setIconAttribute(android.R.attr.alertDialogIcon).setMessage(message)
					.setPositiveButton("OK", null).show();
			return;
		}

		WebAddress w_url = new WebAddress(url);
		// The URL is normalized through WebAddress before it is parsed into a Uri.
		final Uri uri = Uri.parse(w_url.toString());
		DownloadManager.Request request= null;
		try{
			request = new DownloadManager.Request(uri);
		}catch (IllegalArgumentException e) {
			Toast.makeText(outer.appContext, "Can't download", Toast.LENGTH_SHORT).show();
			return;
		}

		request.setMimeType(mimetype);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
		request.allowScanningByMediaScanner();
		request.setDescription(w_url.getHost());
		// Sending the web view's cookie and user agent lets the download be fetched within the
		// same session as the page.
		String cookie = CookieManager.getInstance().getCookie(url);
		request.addRequestHeader("cookie", cookie);
		request.addRequestHeader("User-Agent", userAgent);
		request.addRequestHeader("Referer", null);

		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Without a mime type the download is enqueued all the same; DownloadManager takes the
		// server's type.
		if (TextUtils.isEmpty(w_url.toString())) {
			return;
		}
		final DownloadManager manager = (DownloadManager) outer.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadEnqueueThread download = new DownloadEnqueueThread(this,"Browser download", manager, request);
		download.start();
		Toast.makeText(outer.appContext, outer.getResources().getString(R.string.coolyou_start_loading),Toast.LENGTH_SHORT)
				.show();
		return;
	}
  }
