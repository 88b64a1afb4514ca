/*
 * On any touch, hides the quick-post layout, the attach panel and the keyboard when that layout
 * exists. It then returns false, so the touch is not consumed and still reaches the view's own
 * handling.
 */
package com.briteza.android.bbs.sector;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.utils.NetworkUtils;

class SubBlockTouchListener implements View.OnTouchListener {
    final SubBlockActivity activity;

    SubBlockTouchListener(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (activity.quickPostLayout != null) {
            activity.quickPostLayout.setVisibility(View.GONE);
            activity.attachPanel.setVisibility(View.GONE);
            NetworkUtils.hideSoftInput(activity.replyEdit);
        }
        return false;
    }
}
