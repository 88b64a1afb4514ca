/*
 * Handles the two buttons of the clear-cache dialog. Confirming dismisses the dialog, starts
 * ClearCacheThread, and at once sets the label to a zero size and shows a toast, without waiting
 * for the thread to finish. The zero label is the same text UserSetClickListener compares against
 * to refuse a second clear. The other button only dismisses the dialog.
 */
package com.briteza.android.bbs.personal;

import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.SharePanelListener;

class ClearCacheCallback implements SharePanelListener{
	final UserSet userSet;
	
	ClearCacheCallback(UserSet userSet){
		this.userSet = userSet;
	}

	@Override
	public void showOldPanel() {
		if (userSet.clearCacheDialog != null) {
			userSet.clearCacheDialog.dismiss();
		}
		new ClearCacheThread(this).start();
		String text = userSet.getResources().getString(
				R.string.coolyou_user_clear_cach_intro, Double.valueOf("0"));
		userSet.clearCacheText.setText(text);
		Toast.makeText(userSet, R.string.coolyou_ok_clear_cach, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void showMorePanel() {
		if (userSet.clearCacheDialog != null) {
			userSet.clearCacheDialog.dismiss();
		}
	}

	@Override
	public void enableOption() {
		
	}

	@Override
	public void disableOption() {
		
	}

}
