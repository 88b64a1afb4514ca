/*
 * Title bar actions for MoreTopActivity: the left button finishes it, the right button does
 * nothing, and the title scrolls contentList back to the first item.
 */
package com.briteza.android.bbs.sector;

import com.briteza.android.bbs.views.TitleBarListener;

class MoreTopCallbacks implements TitleBarListener
{
    final MoreTopActivity activity;
    MoreTopCallbacks (MoreTopActivity activity) { this.activity = activity; }
	@Override
	public void onLeftButtonClick() {
        activity.finish();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onTitleClick() {
		activity.contentList.setSelection(0);
	}
	
}
