/*
 * Dispatches clicks in the image browser by view id. The preview button opens PhotoImgeBrowser
 * with the browser's imagePaths and "all" false. The folder button shows the folder popup built
 * from preReadPaths. The add-image button launches the camera, which writes its picture into a
 * file from NetworkUtils.getCameraImageFile.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.PhotoImgeBrowser;

import java.io.File;

class ImageBrowserClickListener implements View.OnClickListener {
	final ImageBrowserNew browser;

	ImageBrowserClickListener(ImageBrowserNew imageBrowser) {
		browser = imageBrowser;
	}

	public void onClick(View view) {
		int id = view.getId();
		if (R.id.pre_read_layout == id) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("preReadList", browser.imagePaths);
			intent.putExtra("all", false);
			intent.setClass(browser, PhotoImgeBrowser.class);
			browser.startActivity(intent);
		} else if (R.id.pre_folder_layout == id) {
			browser.showFolderPopup(browser.preFolderLayout,
					browser.folderSamples(browser.preReadPaths));
		} else if (R.id.add_image == id) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = NetworkUtils.getCameraImageFile(browser);
			if (file != null) {
				// The camera writes the picture to this Uri, so the browser keeps it to find the
				// file when the result for request code 1 arrives.
				browser.cameraImageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, browser.cameraImageUri);
				try {
					// With no camera app the launch throws; the exception is printed and nothing
					// else happens.
					browser.startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no target file, only a toast is shown and the camera is not started.
				NetworkUtils
						.showToast(browser, R.string.coolyou_picture_from_camera_path_null);
			}
		}
	}
}
