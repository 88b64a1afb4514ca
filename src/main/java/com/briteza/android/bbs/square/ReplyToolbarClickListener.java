/*
 * Dispatches clicks from the reply toolbar and its attach panel by view id. The reply button
 * checks login, minimum length and the resubmit interval before it starts the image upload. Other
 * ids toggle the attach and emoji panels, start a location search, or open the friend picker,
 * paint screen or image browser for a result. Ids 0 to 3 are compared as plain numbers, so the
 * panel items must carry those ids.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.sector.AtFriendActivity;
import com.briteza.android.bbs.sector.TuyaActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

  /**
   * Reply panel buttons onClick listener.
   */
  class ReplyToolbarClickListener implements View.OnClickListener {

final StartWebView outer;

	ReplyToolbarClickListener(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.post_replay_button == id) {
			// Reply button is selected.
			outer.setAttachPanelVisibility(View.GONE);
			// Both texts are stored on the screen before any check, so they are kept even when the
			// reply is rejected.
			outer.lastReplyText = outer.addressText.getText().toString();
			outer.accumulatedText = outer.replyEditText.getText().toString();
			int minLength = PostUtils.getReplyPostLengthMin(outer);
			if (AppUtils.isLoggedIn(outer)) {
				// Length is measured in bytes against the minimum. A minimum of 0 shows the
				// empty-content toast; otherwise the toast is given minLength / 3 and minLength,
				// for example 5 and 15 for a 15-byte minimum.
				if (!PostUtils.isByteLengthAtLeast(outer.accumulatedText, minLength)) {
					if (minLength == 0) {
						Toast.makeText(outer, outer.getResources().getString(R.string.coolyou_letter_send_content_null),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(outer,
								outer.getResources().getString(R.string.coolyou_reply_content_null, minLength / 3, minLength),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					long currentTime = System.currentTimeMillis();
					// A zero lastSubmitTime means no reply has been accepted yet, so the first
					// reply skips the interval check.
					if (outer.lastSubmitTime == 0) {
						// set current time.
						outer.lastSubmitTime = System.currentTimeMillis();
						if (outer.replyProgress.getVisibility() == View.GONE) {
							outer.replyProgress.setVisibility(View.VISIBLE);
							outer.replyButton.setVisibility(View.GONE);
							outer.attachPanel.setVisibility(View.GONE);
						}
						outer.startImageUpload();
					} else {
						// The comparison uses milliseconds and is inclusive: with a 30000 ms
						// limit, a tap 20000 ms after the last accepted reply is refused and
						// lastSubmitTime is kept, while a tap at 40000 ms is accepted and becomes
						// the new reference.
						if ((currentTime - outer.lastSubmitTime) <= PostUtils.getReplyPostIntervalLimit(outer)) {
							Toast.makeText(outer, R.string.coolyou_replay_limit, Toast.LENGTH_SHORT).show();
						} else {
							outer.lastSubmitTime = currentTime;
							if (outer.replyProgress.getVisibility() == View.GONE) {
								outer.replyProgress.setVisibility(View.VISIBLE);
								outer.replyButton.setVisibility(View.GONE);
								outer.attachPanel.setVisibility(View.GONE);
							}
							outer.startImageUpload();
						}
					}
				}
			} else {
				Toast.makeText(outer, R.string.coolyou_reply_notlogin, Toast.LENGTH_SHORT).show();
			}
		} else if (R.id.bt_add_menu == id) {
			// Add menu button is selected.
			outer.setAttachPanelVisibility(View.GONE);
			// The panel controlled by setAttachPanelVisibility is closed first, then attachPanel
			// flips state, and the keyboard is hidden so it does not cover the panel.
			if (outer.attachPanel.getVisibility() == View.VISIBLE) {
				outer.attachPanel.setVisibility(View.GONE);
			} else {
				outer.attachPanel.setVisibility(View.VISIBLE);
			}
			NetworkUtils.hideSoftInput(outer.replyEditText);
		} else if (R.id.bt_add_expression == id) {
			// emotion.
			outer.attachPanel.setVisibility(View.GONE);
			// The visibility of attachPanelFace decides the toggle, but the change itself goes
			// through setAttachPanelVisibility; attachPanel is closed first so that only one panel
			// is open.
			if (outer.attachPanelFace.getVisibility() == View.GONE) {
				outer.setAttachPanelVisibility(View.VISIBLE);
			} else {
				outer.setAttachPanelVisibility(View.GONE);
			}
		} else if (3 == id) {
			if (NetworkUtils.isNetworkAvailable(outer)) {

				Intent i = new Intent();
				i.setClass(outer, AtFriendActivity.class);
				// Request codes 6, 4 and 2 tell apart the results from the friend picker, paint
				// screen and image browser.
				outer.startActivitySafely(i, 6);

			} else {
				Toast.makeText(outer,
						outer.getResources().getString(R.string.coolyou_network_connect_fail),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (1 == id) {
			outer.setAttachPanelVisibility(View.GONE);
			// enter location provider network to get location information.
			if (NetworkUtils.isNetworkAvailable(outer)) {

				// A search starts only when isReady is set and both location views are hidden.
				// Clearing isReady stops repeat taps from starting another search until it is set
				// again. Any other state resets the location panel instead.
				if (outer.isReady && outer.locationAddressView.getVisibility() == View.GONE && outer.locationAddressLayout.getVisibility() == View.GONE) {
					outer.isReady = false;
					outer.locationAddressView.setVisibility(View.VISIBLE);
					outer.locationAddressLayout.setVisibility(View.GONE);
					// Get location information.
					outer.startLocationSearch();
				} else {
					outer.resetLocationPanel();
					return;
				}
			} else {

				Toast.makeText(outer,
						outer.getResources().getString(R.string.coolyou_network_connect_fail),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (2 == id) {
			// Paint.
			if (outer.selectedImages.size() < 3) {
				// At most three images can be attached; the paint and gallery entries both refuse
				// once three are selected.
				Intent i = new Intent();
				i.setClass(outer, TuyaActivity.class);
				outer.startActivitySafely(i, 4);
			} else {
				NetworkUtils.showToast(outer, R.string.coolyou_upload_image_too_more);
			}
		} else if (0 == id || id == R.id.add_image) {
			// Upload image from gallery.
			if (outer.selectedImages.size() < 3) {
				Intent multiImageIntent = new Intent();
				multiImageIntent.putExtra("addphoto",outer.selectedImages.size());
				multiImageIntent.putExtra("maxCount", 3);
				multiImageIntent.putExtra("fromsend", true);
				multiImageIntent.setClass(outer, ImageBrowserNew.class);
				outer.startActivitySafely(multiImageIntent, 2);
			} else {
				NetworkUtils.showToast(outer, R.string.coolyou_upload_image_too_more);
			}
		}

	}
  }
