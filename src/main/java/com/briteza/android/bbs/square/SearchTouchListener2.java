/*
 * Hides the soft keyboard for the search field on any touch, and returns false so the touched view
 * still handles the event normally.
 */
package com.briteza.android.bbs.square;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class SearchTouchListener2 implements View.OnTouchListener {
    final SearchActivityNew activity;

    SearchTouchListener2(SearchActivityNew searchactivitynew) {
        activity = searchactivitynew;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        NetworkUtils.hideKeyboard(activity.searchText);
        return false;
    }
}
