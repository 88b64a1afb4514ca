/*
 * Handles taps in the dialog's list of other sharing apps. Each row's ItemInfo title is used as a
 * package name and its summary as an activity class, and the tap sends an explicit ACTION_SEND
 * text intent there. The last row instead switches the ShareDialog back to its old layout.
 */
package com.briteza.android.bbs.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.android.bbs.views.ShareDialog;

import java.util.List;

class ShareAppClickListener implements AdapterView.OnItemClickListener {

	final String shareText;
	final List apps;
	final String subject;
	final ShareDialog dialog;
	final ShareHelper owner;
	final Context context;
	ShareAppClickListener(ShareHelper owner, Context context, String subject, List apps, String shareText, ShareDialog dialog) {
		this.owner = owner;
		this.context = context;
		this.subject = subject;
		this.apps = apps;
		this.shareText = shareText;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String shareSub;
		String content;
		Intent it ;
		shareSub = ShareHelper.getShareCoolyouText(context, subject);
		it = new Intent(Intent.ACTION_SEND);
		ItemInfo item = (ItemInfo) apps.get(position);
		String packag = item.getTitle();
		// Bluetooth gets the raw share text; every other app gets the text passed through
		// ShareHelper.getDownloadText.
		if (packag != null && packag.equals("com.android.bluetooth")) {
			content = shareText;
		}
		else {
			content = ShareHelper.getDownloadText(context, shareText);
		}
		String clas = item.getSummary();
		// With five rows, positions 0 to 3 launch apps and position 4 calls showOldLayout.
		if (position != apps.size() - 1) {
			it.setComponent(new ComponentName(packag, clas));
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, shareSub);
			it.putExtra(Intent.EXTRA_TEXT, content);
			// Starting an activity from a context that is not an Activity requires a new task.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		} else {
		dialog.showOldLayout();
		}
	}

}
