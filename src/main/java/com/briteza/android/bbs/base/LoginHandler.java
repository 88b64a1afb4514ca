/*
 * Drives login on the main thread. Message 0 starts a LoginTask with the bundled uid and tkt.
 * Message 1, sent by LoginTask after a successful login, notifies the activity's listener and may
 * open the welcome page.
 */
package com.briteza.android.bbs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.UtilConstants;

public class LoginHandler extends Handler {
	final LoginActivity loginActivity;
	public LoginHandler(LoginActivity activity) {
		loginActivity =activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Bundle data = msg.getData();
            // Auto logins skip the loading dialog; LoginTask dismisses it either way.
            if (!loginActivity.autoLogin)
            {
                AppUtils.showLoadingDialog(loginActivity.context,
                    R.string.coolyou_cool_cloud_login_hint);
            }
			loginActivity.loginState = new LoginTask(loginActivity, data);
			loginActivity.loginState.execute(new Void[0]);
			break;
		case 1:
			if(loginActivity.listener!=null){
	            loginActivity.listener.onComplete();
	            UtilConstants.invalidId = AppState.getApplicationContext().getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("welcomepageflag", "0");
	            // LoginTask saves the server's boolspecialgroup as welcomepageflag, and a missing
	            // key defaults to "0". Any other value opens the welcome screen, which needs
	            // loginActivity.context to be an Activity for the transition cast.
	            if(!"0".equals(UtilConstants.invalidId))
	            {
	            	Intent intent = new Intent(loginActivity.context,WelcomePageLaoZhou.class);
		            loginActivity.context.startActivity(intent);
		            ((Activity) loginActivity.context).overridePendingTransition(R.anim.base_slide_right_in, 0);
	            }
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
