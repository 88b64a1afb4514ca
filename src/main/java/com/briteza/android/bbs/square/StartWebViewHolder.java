/*
 * Holds only a reference to its StartWebView screen.
 */
package com.briteza.android.bbs.square;

class StartWebViewHolder {

	final StartWebView outer;

	StartWebViewHolder(StartWebView outer) {
		this.outer = outer;
	}
  }
