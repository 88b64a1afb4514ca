/*
 * Any touch hides the cached search layout, if it exists, and closes the soft keyboard for its
 * input. Returning false lets the touched view still handle the event.
 */
package com.briteza.android.bbs.menu;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class TouchDismissListener implements View.OnTouchListener {

	final BlockFragment fragment;



	TouchDismissListener(BlockFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (fragment.cacheHelper.getMainLayout() != null) {
			fragment.cacheHelper.getMainLayout().setVisibility(View.GONE);
			NetworkUtils.hideSoftInput(fragment.cacheHelper.getSearchInput());
		}
		return false;
	}
}
