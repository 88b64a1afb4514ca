/*
 * Opens the login flow when the button is clicked and registers the screen as the login listener.
 */
package com.briteza.android.bbs.square;

import android.view.View;

import com.briteza.android.bbs.base.LoginActivity;

  /**
   * Login button click listener.
   */
class LoginClickListener implements View.OnClickListener {

	final StartWebView outer;

	LoginClickListener(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View arg0) {
		LoginActivity mLoginActivity = new LoginActivity(outer, false);
		mLoginActivity.setLoginListener(outer);
		mLoginActivity.login2();
	}
  }
