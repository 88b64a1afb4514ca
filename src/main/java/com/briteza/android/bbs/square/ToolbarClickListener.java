/*
 * Dispatches clicks from the send screen's toolbar by view id: location search, back, adding
 * images, the face panel, mentioning a friend and choosing a block. Picking images, friends or
 * blocks starts another activity for a result, with request codes 2, 6 and 1. The face and photo
 * buttons switch between the face panel and the image grid, and the content field's keyboard is
 * hidden first on every click.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.sector.AtFriendActivity;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;

class ToolbarClickListener implements View.OnClickListener {

	final SendPostActivity activity;

	ToolbarClickListener(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	@Override
	public void onClick(View view) {
		NetworkUtils.hideKeyboard(activity.contentEdit);
		int id = view.getId();
		if (R.id.location == id) {
			NetworkUtils.hideKeyboard(activity.contentEdit);
			if (NetworkUtils.isNetworkConnected(activity)) {
				// A search starts only when locationPending is true and both the searching and
				// address layouts are hidden; it then clears the flag and shows the searching
				// layout. Any other state calls resetLocation instead.
				if (!activity.locationPending
						|| activity.searchingLayout.getVisibility() != View.GONE
						|| activity.addressLayout.getVisibility() != View.GONE) {
					activity.resetLocation();
				} else {
					activity.locationPending = false;
					activity.searchingLayout.setVisibility(View.VISIBLE);
					activity.addressLayout.setVisibility(View.GONE);
					activity.startLocationSearch();
				}
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.coolyou_network_connect_fail),
						Toast.LENGTH_SHORT).show();
			}
		} else if (R.id.index_goback == id) {
			activity.finish();
		} else if (R.id.add_image == id) {
			// Passes the current selection list and its size under the addphoto key, with request
			// code 2.
			Intent getImagesIntent = new Intent();
			Bundle extras = new Bundle();
			extras.putInt("addphoto", activity.selectedImageUris.size());
			getImagesIntent.putParcelableArrayListExtra(
					"ImageBrowser.selectImage", activity.selectedImageUris);
			getImagesIntent.putExtras(extras);
			getImagesIntent.setClass(activity, ImageBrowserNew.class);
			activity.startActivitySafely(getImagesIntent, 2);
		} else if (R.id.face == id) {
			activity.imageGrid.setVisibility(View.GONE);
			// In multi-part mode, only the focused editor loses the keyboard; otherwise both the
			// content and title fields do.
			if (activity.launchExtras != null
					&& (activity.launchExtras == null || activity.launchExtras
							.containsKey("pagenum"))) {
				NetworkUtils.hideKeyboard(activity.getFocusedEditText());
			} else {
				NetworkUtils.hideKeyboard(activity.contentEdit);
				NetworkUtils.hideKeyboard(activity.titleEdit);
			}
			if (activity.faceLayout.getVisibility() == View.GONE) {
				if (activity.launchExtras != null
						&& (activity.launchExtras == null || activity.launchExtras
								.containsKey("pagenum"))) {
					// The face helper is created once, bound to whichever editor has focus at that
					// moment. While the title field is focused, none is created and a toast is
					// shown, though the panel still opens.
					if (activity.faceHelper == null) {
						if (activity.titleEdit.isFocused()) {
							Toast.makeText(
									activity.appContext,
									activity.getResources().getString(
											R.string.coolyou_titletip),
									Toast.LENGTH_SHORT).show();
						} else {
							activity.faceHelper = FaceExpressions
									.setupExpressionPager(
											activity.activityContext,
											activity.facePager,
											activity.getFocusedEditText(),
											"FACE_DASHEN");
						}
					}
					activity.setFaceLayoutVisibility(View.VISIBLE);
				} else {
					// Plain mode opens the panel without creating a helper here.
					activity.setFaceLayoutVisibility(View.VISIBLE);
				}
			} else {
				// A second press closes the panel and brings the image grid back.
				activity.setFaceLayoutVisibility(View.GONE);
				activity.imageGrid.setVisibility(View.VISIBLE);
			}
		} else if (R.id.at_friend == id) {
			if (NetworkUtils.isNetworkConnected(activity)) {
				Intent i = new Intent();
				i.setClass(activity, AtFriendActivity.class);
				activity.startActivitySafely(i, 6);
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.coolyou_network_connect_fail),
						Toast.LENGTH_SHORT).show();
			}
		} else if (R.id.block_choose == id) {
			// With no block names loaded, the button does nothing; otherwise the picker gets the
			// names, the current index and flag 1.
			if (activity.blockNames != null && activity.blockNames.size() > 0) {
				Intent intent = new Intent(activity,
						SelecteBlockAndClassifyActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("BlockNameList", activity.blockNames);
				intent.putExtra("position", activity.blockIndex);
				activity.startActivityForResult(intent, 1);
			}
		} else if (R.id.photo == id) {
			activity.imageGrid.setVisibility(View.VISIBLE);
			activity.setFaceLayoutVisibility(View.GONE);
			// Nine is the cap: with 9 or more selected, a toast replaces the browser.
			if (activity.selectedImageUris.size() >= 9) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.coolyou_nomore_selected_image),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent();
				Bundle extra = new Bundle();
				extra.putInt("addphoto", activity.selectedImageUris.size());
				i.putParcelableArrayListExtra("ImageBrowser.selectImage",
						activity.selectedImageUris);
				i.putExtras(extra);
				i.setClass(activity, ImageBrowserNew.class);
				activity.startActivitySafely(i, 2);

			}
		}
	}
}
