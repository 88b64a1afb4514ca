/*
 * Handles the buttons of the nickname dialog. Confirming dismisses the dialog and checks the
 * network. It then stores the text in the shared static UserInfoEditActivity.cachedValue, which
 * RenameUserTask reads later, so that field must be set before the task runs. The other button
 * only dismisses the dialog.
 */
package com.briteza.android.bbs.personal;

import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.CustomDialog;
import com.briteza.android.bbs.views.SharePanelListener;

class NicknameEditCallback implements SharePanelListener{
	final UserInfoEditActivity activity;
	final CustomDialog dialog;
	NicknameEditCallback(UserInfoEditActivity activity, CustomDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void showOldPanel() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.coolyou_cool_cloud_network_error,
					Toast.LENGTH_SHORT).show();
		} else {
			UserInfoEditActivity.cachedValue = dialog.getInputText();
			// Accepts 1 to 10 characters. An empty entry, or one of 11 characters, is refused with
			// a toast and no request is sent.
			if (UserInfoEditActivity.cachedValue.length() > 10 || UserInfoEditActivity.cachedValue.length() <= 0) {
				Toast.makeText(activity,
						activity.getString(R.string.coolyou_nickname_length_failure),
						Toast.LENGTH_SHORT).show();
			} else {
				AppUtils.showLoadingDialog(activity,
						R.string.coolyou_mynickname_repairing);
				new RenameUserTask(activity).execute();
			}
		}
	}

	@Override
	public void showMorePanel() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void enableOption() {
		
	}

	@Override
	public void disableOption() {
		
	}
}
