/*
 * Dismisses the share dialog when its cancel text is clicked, first passing the dialog's context
 * and fixed arguments to com.a.a.d.a.
 */
package com.briteza.android.bbs.views;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareCancelClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		com.a.a.d.a (dialog.context,"sharecancel", "pass", 1);
		dialog.dismiss();
	}
};
