/*
 * Handles the page's title-bar buttons: back finishes the activity, and the more button toggles
 * the activity's more popup, opening it when absent or hidden.
 */
package com.briteza.android.bbs.square;

import android.view.View;

import com.briteza.android.bbs.R;

class LoadUrlClickListener implements View.OnClickListener{
	
	final LoadUrlActivity activity;

	LoadUrlClickListener(LoadUrlActivity activity2) {
		activity = activity2;
	}

	public void onClick(View view) {
		int id = view.getId();
		if (R.id.index_goback == id)
			activity.finish();
		else if (R.id.weidian_more_set == id) {
			if (activity.morePopup != null
					&& activity.morePopup.isShowing())
				activity.dismissMorePopup();
			else
				activity.showMorePopup();
		}
	}
}
