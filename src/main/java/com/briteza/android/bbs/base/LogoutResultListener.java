/*
 * Empty listener handed to the account SDK's logout call; it keeps the receiver that created it
 * but does nothing on a result, an error or a cancellation.
 */
package com.briteza.android.bbs.base;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;

/**
 * Answer of the account SDK's logout; the forum's local state is already cleared by the receiver,
 * so nothing is left to do here.
 */
class LogoutResultListener implements OnResultListener {
	final CoolCountLogoutReceiver receiver;

	LogoutResultListener(CoolCountLogoutReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onResult(Bundle result) {
	}

	@Override
	public void onError(ErrInfo error) {
	}

	@Override
	public void onCancel() {
	}
}
