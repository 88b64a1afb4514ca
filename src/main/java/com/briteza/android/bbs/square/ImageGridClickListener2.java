/*
 * Opens the image browser from the image grid with request code 2, passing the current selection
 * and its count. When nine images are already chosen, it shows a toast instead.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.briteza.android.bbs.R;

class ImageGridClickListener2 implements AdapterView.OnItemClickListener {
	final SendPostActivity activity;

	ImageGridClickListener2(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Only the cell just past the selected images reacts; with 3 selected, only position 3
		// opens the browser, and taps on the image cells themselves do nothing here.
		if (i == activity.selectedImageUris.size()) {
			if (activity.selectedImageUris.size() < 9) {
				Intent getImagesIntent = new Intent();
				Bundle extras = new Bundle();
				extras.putInt("addphoto", activity.selectedImageUris.size());
				getImagesIntent.putParcelableArrayListExtra(
						"ImageBrowser.selectImage", activity.selectedImageUris);
				getImagesIntent.putExtras(extras);
				getImagesIntent.setClass(activity, ImageBrowserNew.class);
				// An exception from starting the browser is printed and the tap is dropped.
				try {
					activity.startActivityForResult(getImagesIntent, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.coolyou_nomore_selected_image),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
