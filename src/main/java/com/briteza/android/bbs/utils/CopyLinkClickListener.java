/*
 * Click handler for the share dialog's copy-link action. It records an analytics event, copies the
 * link text through ShareHelper.copyLink, and closes the dialog if it is still showing.
 */
package com.briteza.android.bbs.utils;

import android.content.Context;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.ShareDialog;
import com.umeng.analytics.MobclickAgent;

class CopyLinkClickListener implements android.view.View.OnClickListener {
	final ShareHelper shareHelper;
	final Context mactivity;
	final String mlink;
	final String mtitle;
	final ShareDialog mdialog;

	CopyLinkClickListener(ShareHelper shareHelper, Context mactivity,
			String mlink, String mtitle, ShareDialog mdialog) {
		this.shareHelper = shareHelper;
		this.mactivity = mactivity;
		this.mlink = mlink;
		this.mtitle = mtitle;
		this.mdialog = mdialog;
	}

	public void onClick(View v) {

		// The event uses the context stored on the helper by showShareDialog, not mactivity, so
		// that call must have run first.
		MobclickAgent.onEvent(shareHelper.context, "shareLink");

		ShareHelper.copyLink(mactivity, mlink, mtitle,
				R.string.coolyou_copy_link_tip);

		if (mdialog.isShowing())
			mdialog.dismiss();
	}
}
