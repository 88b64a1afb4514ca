/*
 * Receives a successful account login, saves its ticket and uid to the "myinfo" preferences as tkt
 * and muid, and hands both to LoginHandler as message 0, which starts the forum login task. Errors
 * and cancellations are ignored.
 */
package com.briteza.android.bbs.base;

import android.os.Bundle;
import android.os.Message;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;

class LoginResultListener implements OnResultListener{
	final LoginActivity loginActivity;
	LoginResultListener(LoginActivity activity) {
		loginActivity =activity;
	}

	@Override
	public void onResult(Bundle bundle) {
		// loginType decides LoginTask's countType: "wap" chooses the wap keys, and anything else
		// chooses the apk keys.
		loginActivity.loginType = bundle.getString("loginType");
		String uid = bundle.getString("uid");
		String tkt = bundle.getString("tkt");
		loginActivity.preferences = loginActivity.context.getSharedPreferences("myinfo",
                android.content.Context.MODE_PRIVATE);
        loginActivity.preferences.edit()
                .putString("tkt", tkt)
                .putString("muid", uid).commit();
        Bundle sendBundle = new Bundle();
        sendBundle.putString("uid", uid);
        sendBundle.putString("tkt", tkt);

        Message msg = loginActivity.handler.obtainMessage();
        msg.what = 0;
        msg.setData(sendBundle);
        loginActivity.handler.sendMessage(msg);
		
	}

	@Override
	public void onError(ErrInfo info) {
		
	}

	@Override
	public void onCancel() {
		
	}
	
}
