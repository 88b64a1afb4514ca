/*
 * Mirrors a compound button's checked state onto the host dialog's share panel. Checking enables
 * its option and unchecking disables it.
 */
package com.briteza.android.bbs.views;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CustomDialog host;

	CheckedChangeListener(CustomDialog host) {
		this.host = host;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			host.sharePanel.enableOption();
		} else {
			host.sharePanel.disableOption();
		}
	}
}
