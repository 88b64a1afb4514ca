/*
 * Tracks page loads in the screen's web view. When a load starts it records the URL and thread id
 * for matching pages, shows the progress bar and starts a ten-second LoadTimeoutTask. When a load
 * finishes it clears the reply flag and dismisses the shared loading dialog if one exists. Every
 * link is loaded in this same web view: the bottom bar is hidden on reply pages, and one marked
 * URL opens the login flow while the user is signed out.
 */
package com.briteza.android.bbs.square;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

class PageClient extends WebViewClient {
     /**
      * Web page client.
      *
      */
final StartWebView outer;

	PageClient(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		outer.isReplyEnabled = false;
		if (AppUtils.loadingDialog!= null) {
			AppUtils.dismissLoadingDialog();
		}
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
		// Only the presence of a cookie is logged, never its value.
		Log.d("StartWebView", "Cookie is " + (cookie != null ? "present" : "absent"));
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
		Log.d("StartWebView", "Cookie is start " + (cookie != null ? "present" : "absent"));
		// Thread URLs and forum.php URLs use different helpers to extract the id.
		if (url.contains("bbs.phoneforum.example/thread")) {
			outer.url = url;
			outer.tid = outer.getSuffixAfterDash(url);
		} else if (url.contains("http://bbs.phoneforum.example/forum.php?mod=")) {
			outer.url = url;
			outer.tid = outer.getTidFromUrl(url);
		}
		if (NetworkUtils.isNetworkAvailable(outer)) {
			// The inline progress bar is shown only when no loading dialog exists, so it does not
			// appear over that dialog.
			if(AppUtils.loadingDialog == null){
			outer.loadingProgress.setVisibility(View.VISIBLE);
			}
		}
		new Thread(new LoadTimeoutTask(this)).start();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("mod=post&action=reply")) {
			outer.bottomLayout.setVisibility(View.GONE);
		} else {
			outer.bottomLayout.setVisibility(View.VISIBLE);
			if (!AppUtils.isLoggedIn(outer.appContext)) {
				if (url.contains("ZalreLorLoginActivity")) {
					LoginActivity mLoginActivity = new LoginActivity(outer, false);
					mLoginActivity.setLoginListener(outer);
					mLoginActivity.login2();
				}
			}
		}
		// Loading the URL here and returning true keeps navigation inside this web view.
		view.loadUrl(url);
		return true;
	}
}
