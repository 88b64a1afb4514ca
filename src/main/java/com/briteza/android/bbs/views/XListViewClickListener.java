/*
 * Forwards every click, whatever the view id, to the list view's onFooterClick.
 */
package com.briteza.android.bbs.views;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
	final XListView listView;
	
	XListViewClickListener(XListView listView) {
		this.listView = listView;
	}
	
	public void onClick(View v) {
			listView.onFooterClick();
	}
}
