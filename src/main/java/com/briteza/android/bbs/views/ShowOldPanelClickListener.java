/*
 * Switches the host dialog's share panel back to its old panel on any click, whatever the clicked
 * view.
 */
package com.briteza.android.bbs.views;

import android.view.View;

class ShowOldPanelClickListener implements View.OnClickListener {
	final CustomDialog host;

	ShowOldPanelClickListener(CustomDialog host) {
		this.host = host;
	}

	public void onClick(View v) {
		host.sharePanel.showOldPanel();

	}
}
