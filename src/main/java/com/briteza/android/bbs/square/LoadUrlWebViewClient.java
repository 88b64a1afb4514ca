/*
 * Shows the activity's loading indicator when a page starts, if the network is available, and logs
 * whether cookies exist for that URL; every link is loaded in the same WebView.
 */
package com.briteza.android.bbs.square;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briteza.android.bbs.utils.NetworkUtils;

class LoadUrlWebViewClient extends WebViewClient{
	
	final LoadUrlActivity activity;

	LoadUrlWebViewClient(LoadUrlActivity activity2) {
		super();
		activity = activity2;
	}

	public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		if (NetworkUtils.isNetworkAvailable(activity))
			activity.loadingProgress.setVisibility(View.VISIBLE);
		Log.d("loadurl", (new StringBuilder()).append("Cookiestr in url is")
				.append(CookieManager.getInstance().getCookie(s) != null ? " set" : " not set").toString());
		super.onPageStarted(webview, s, bitmap);
	}

	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// Returning true after loadUrl keeps each followed link inside this WebView instead of
		// handing it to another app.
		webview.loadUrl(s);
		return true;
	}
}
