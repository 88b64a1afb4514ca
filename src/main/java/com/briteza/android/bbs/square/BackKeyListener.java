/*
 * Handles the back key for the screen's web view: it steps back through page history while there
 * is any, and otherwise clears the cache and lets the key pass on.
 */
package com.briteza.android.bbs.square;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back key down event listener.
 */
class BackKeyListener implements View.OnKeyListener {

	final StartWebView outer;

	BackKeyListener(StartWebView outer) {
		this.outer = outer;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (outer.webView.canGoBack()) {
				if (!outer.bottomLayout.isShown()) {
						outer.bottomLayout.setVisibility(View.VISIBLE);
					}
				outer.webView.goBack();
				// Consuming the event keeps the back press from reaching the activity.
				return true;
			} else {
				outer.webView.clearCache(true);
			}
		}
		return false;
	}
}
