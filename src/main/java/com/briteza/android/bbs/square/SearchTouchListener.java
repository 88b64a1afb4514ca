/*
 * Returns false for every touch without acting, so touches pass on to the view's own handling
 * unchanged.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener{
	
	final SearchActivityNew searchactivitynew;

	SearchTouchListener(SearchActivityNew searchactivitynew1) {
		searchactivitynew = searchactivitynew1;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}
}
