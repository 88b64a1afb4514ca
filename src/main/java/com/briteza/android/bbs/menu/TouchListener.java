/*
 * Any touch on the thread list hides the host's main layout and its search keyboard, and returns
 * false so the list still scrolls and handles clicks.
 */
package com.briteza.android.bbs.menu;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class TouchListener implements View.OnTouchListener {
	final HomeFragment owner;
	TouchListener(HomeFragment nsf){
		this.owner = nsf;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.host.getMainLayout() != null) {
            owner.host.getMainLayout().setVisibility(View.GONE);
            NetworkUtils.hideKeyboard(owner.host.getSearchInput());
        }
        return false;
    }
}
