/*
 * Handles the image browser's back and save buttons. Back finishes the browser; save needs a
 * logged-in user and otherwise shows an error toast.
 */
package com.briteza.android.bbs.views;

import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;

class ImageBrowserClickListener implements View.OnClickListener {
	final KupaiImageBroser browser;

	ImageBrowserClickListener(KupaiImageBroser browser) {
		this.browser = browser;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (R.id.image_goback == id) {
			browser.finish();
		} else if (R.id.save_image == id) {
			if (AppUtils.isLoggedIn(browser)) {
				// While the progress bar is showing, a tap hides it and brings back the save
				// button instead of starting another save.
				if (browser.progressBar.getVisibility() == View.VISIBLE) {
					browser.progressBar.setVisibility(View.GONE);
					browser.saveButton.setVisibility(View.VISIBLE);
				} else if (browser.isFromPost == true) {
					new SaveImageTask(browser).execute();
				}
			} else {
				Toast.makeText(browser, R.string.coolyou_userMangerCommonError,
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
