/*
 * Downloads the original image of the pager's current page to a file on external storage and
 * reports the outcome to the image browser. onPreExecute shows the progress bar in place of the
 * save button. doInBackground hands off to downloadImage on a worker thread. onPostExecute
 * restores the button and shows one of three toasts. The Boolean result is three-way: true means
 * saved, false means failed, and null means nothing was downloaded.
 */
package com.briteza.android.bbs.views;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
	final KupaiImageBroser browser;

	SaveImageTask(KupaiImageBroser browser) {
		this.browser = browser;
	}

	/**
	 * Written in the background and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	private String savedPath;

	// returns null when the image is already saved or there is no url
	protected Boolean downloadImage(Void... params) {
		boolean isSuccess = false;
		int curPage = browser.pager.getCurrentItem();
		String url = browser.originalUrlList.get(curPage);
		// The name is derived from the url, so saving the same url again finds the same file and
		// reports it as already existing.
		String fileName = AppUtils.md5ToBase36(url);
		File root = new File(Environment.getExternalStorageDirectory(), "360OS/CYImage/");
		if (!root.exists()) {
			root.mkdirs();
		}
		savedPath = root.toString() + "/" + fileName + ".jpg";
		File imageFile = new File(savedPath);
		if (url != null) {
			if (!imageFile.exists()) {
				try {
					URL myFileUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					// The 5000 ms limit covers connecting only, not reading.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Connection", "close");
					conn.connect();
					// Only an HTTP 200 response creates the file; any other code returns false
					// with nothing written.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(imageFile);
						byte[] buffer = new byte[1024];
						int len;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						isSuccess = true;
					} else {
						isSuccess = false;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// Deleting a partly written file keeps the exists check from treating a broken
					// download as already saved on the next attempt.
					imageFile.delete();
				}
				return isSuccess;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		browser.progressBar.setVisibility(View.GONE);
		browser.saveButton.setVisibility(View.VISIBLE);
		if (result != null) {
			if (result) {
				Toast.makeText(browser,
						R.string.coolyou_kupai_image_save_success,
						Toast.LENGTH_SHORT).show();
				// The media scanner broadcast asks the system to index the new file so that other
				// apps can list it.
				browser.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + savedPath)));
			} else {
				Toast.makeText(browser,
						R.string.coolyou_kupai_image_save_fail,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(browser, R.string.coolyou_kupai_image_exists,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return downloadImage(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Toggles only when the bar is hidden, so a repeated call changes nothing.
		if (browser.progressBar.getVisibility() == View.GONE) {
			browser.progressBar.setVisibility(View.VISIBLE);
			browser.saveButton.setVisibility(View.GONE);

		}
	}
}
