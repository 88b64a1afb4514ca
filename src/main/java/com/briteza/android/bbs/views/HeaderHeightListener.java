/*
 * Stores the header's measured height once a layout pass has run, then unregisters itself, so
 * headerHeight is written only once.
 */
package com.briteza.android.bbs.views;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;
	
	HeaderHeightListener(XListView listView) {
		this.listView = listView;
	}
	
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
