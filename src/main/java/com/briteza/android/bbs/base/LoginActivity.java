/*
 * Plain helper, not an Activity subclass, that starts an account login. login2 gets the right-menu
 * handler from AppState, builds a bundle with loginType "new" and sso off, and passes a
 * LoginResultListener holding this instance to the client's login call. setLoginListener stores a
 * PullCallback on the instance.
 */
package com.briteza.android.bbs.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.briteza.android.bbs.menu.BadgeMessageHandler;

@SuppressLint("HandlerLeak")
public class LoginActivity {

	/**
	 * Null until setLoginListener is called.
	 */
	PullCallback listener;

	LoginHandler handler = new LoginHandler(this);
	Boolean autoLogin;
	Context context;
	Bundle loginBundle;
	SQLiteDatabase database;
	SharedPreferences preferences;
	/**
	 * Defaults to true; this class does not change it.
	 */
	Boolean rememberMe = true;
	String loginType;
	LoginTask loginState;
	BadgeMessageHandler menuState;
	private AppState appState;

	public LoginActivity(Context context, Boolean autoLogin) {
		this.context = context;
		this.autoLogin = autoLogin;
	}

	public void login2() {
		// AppState and the right menu are read at each login call, not in the constructor.
		appState = AppState.getInstance();
		menuState = appState.getRightMenu();
		Bundle mBundle = new Bundle();
		mBundle.putString("loginType","new");
		mBundle.putBoolean("sso",false);
		Zalrelor2 Zalrelor2Utils = Zalrelor2.get(context, "YOUR_ZALRELOR_APP_ID", "YOUR_ZALRELOR_APP_KEY");
		Zalrelor2Utils.login(context,
				mBundle, null, new LoginResultListener(this));
	}

	public void setLoginListener(PullCallback listener) {
		this.listener = listener;
	}
}
