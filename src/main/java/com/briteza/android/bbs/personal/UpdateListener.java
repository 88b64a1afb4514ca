/*
 * Turns the result of a manual update check into feedback for the settings screen. Code 0 hands
 * the response to the update dialog, and codes 1 to 3 each show a short toast. Any other code does
 * nothing. The application context is used in every case rather than the screen itself.
 */
package com.briteza.android.bbs.personal;

import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener{
	final UserSetClickListener owner;
	
	UpdateListener(UserSetClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onUpdateReturned(int statusCode, UpdateResponse updateInfo) {
		switch (statusCode) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(owner.userSet.getApplicationContext(),
					updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(owner.userSet.getApplicationContext(), R.string.coolyou_youmeng_update_new,
					Toast.LENGTH_SHORT).show();
			break;
		case 2: // none wifi
			Toast.makeText(owner.userSet.getApplicationContext(), R.string.coolyou_youmeng_update_onlywifi,
					Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(owner.userSet.getApplicationContext(), R.string.coolyou_youmeng_update_outtime,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
