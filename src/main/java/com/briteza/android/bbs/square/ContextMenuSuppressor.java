/*
 * Listens for context menu creation on a view and adds nothing to the menu, so no entries are
 * offered.
 */
package com.briteza.android.bbs.square;

import android.view.ContextMenu;
import android.view.View;

/**
 * Suppresses the context menu.
 */
class ContextMenuSuppressor implements View.OnCreateContextMenuListener {

final StartWebView outer;

	ContextMenuSuppressor(StartWebView outer) {
		this.outer = outer;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}
  }
