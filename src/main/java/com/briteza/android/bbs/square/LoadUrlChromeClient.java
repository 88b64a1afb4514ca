/*
 * Hides the activity's loading indicator once the WebView reports more than 40 percent progress;
 * LoadUrlWebViewClient shows it again when a page starts.
 */
package com.briteza.android.bbs.square;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoadUrlChromeClient extends WebChromeClient{
	
	final LoadUrlActivity activity;

	LoadUrlChromeClient(LoadUrlActivity activity2) {
		super();
		activity = activity2;
	}

	public void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
		if (i > 40)
			activity.loadingProgress.setVisibility(View.GONE);
	}
}
