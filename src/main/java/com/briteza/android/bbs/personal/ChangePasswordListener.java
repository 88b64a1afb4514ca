/*
 * Relays the outcome of a user-info request to the owner's handler as a message: what 0 on a
 * result, what 1 on an error. Neither the bundle nor the error details are passed on.
 */
package com.briteza.android.bbs.personal;

import android.os.Bundle;
import android.os.Message;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.support.UserInfo;

class ChangePasswordListener implements UserInfo.OnUserInfoListener{
	final ChangePassWord owner;
	ChangePasswordListener(ChangePassWord owner) {
		this.owner = owner;
	}

	@Override
	public void onError(ErrInfo errInfo) {
		Message msg=owner.handler.obtainMessage();
		msg.what=1;
		owner.handler.sendMessage(msg);
	}

	@Override
	public void onResult(Bundle userinfo) {
		Message msg=owner.handler.obtainMessage();
		msg.what=0;
		owner.handler.sendMessage(msg);
	}
}
