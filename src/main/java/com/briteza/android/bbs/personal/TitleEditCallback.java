/*
 * Handles the buttons of the title dialog, in the same way NicknameEditCallback handles the
 * nickname. Confirming dismisses the dialog, checks the network and stores the text in the static
 * UserInfoEditActivity.cachedLabel. If the text is valid, it shows the loading dialog and runs
 * RenameStatusTask, which reads that field. The other button only dismisses the dialog.
 */
package com.briteza.android.bbs.personal;

import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.CustomDialog;
import com.briteza.android.bbs.views.SharePanelListener;

class TitleEditCallback implements SharePanelListener{
	final UserInfoEditActivity activity;
	final CustomDialog dialog;
	TitleEditCallback(UserInfoEditActivity activity, CustomDialog dialog){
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
			UserInfoEditActivity.cachedLabel = dialog.getInputText();
			// The same 1 to 10 character rule as the nickname: a title of 0 or 11 characters is
			// refused without a request.
			if (UserInfoEditActivity.cachedLabel.length() > 10 || UserInfoEditActivity.cachedLabel.length() <= 0) {
				Toast.makeText(activity, activity.getString(R.string.coolyou_title_length_failure),
						Toast.LENGTH_SHORT).show();
			} else {
				AppUtils.showLoadingDialog(activity,
						R.string.coolyou_mytitle_repairing);
				new RenameStatusTask(activity).execute();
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
