/*
 * Switches the host dialog's share panel to its more panel on any click, whatever the clicked
 * view.
 */
package com.briteza.android.bbs.views;

import android.view.View;

class ShowMorePanelClickListener implements View.OnClickListener {
	final CustomDialog host;

	ShowMorePanelClickListener(CustomDialog host) {
		this.host = host;
	}

	public void onClick(View v) {
		host.sharePanel.showMorePanel();

	}
}
