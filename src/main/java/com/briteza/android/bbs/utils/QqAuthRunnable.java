/*
 * Runnable that holds a ShareHelper, an authApi, an activity and a params Bundle. When run, it
 * hands the activity and params to authApi.a together with a new QqAuthListener.
 */
package com.briteza.android.bbs.utils;

import android.app.Activity;
import android.os.Bundle;

class QqAuthRunnable implements Runnable {

	final Bundle params;
	final Activity activity;
	final com.tencent.tauth.c authApi;
	final ShareHelper owner;
	
	QqAuthRunnable(ShareHelper owner, com.tencent.tauth.c authApi, Activity activity, Bundle params) {
		this.owner = owner;
		this.authApi = authApi;
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		com.tencent.tauth.b listerner = new QqAuthListener(this);
		authApi.a(activity, params, listerner);
	}
}
