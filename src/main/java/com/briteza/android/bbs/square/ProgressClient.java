/*
 * Hides the screen's loading progress bar once a page is more than 25 percent loaded, so the bar,
 * which PageClient shows at the start of a load, is visible only during the first stretch of each
 * load.
 */
package com.briteza.android.bbs.square;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web page download progress client.
 */
class ProgressClient extends WebChromeClient {


	final StartWebView outer;

	ProgressClient(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress > 25) {
			outer.loadingProgress.setVisibility(View.GONE);
		}
	}
  }
