/*
 * Forwards a click on the view with id area_name_layout to the layout's areaNameListener. Clicks
 * on other ids, or with no listener set, do nothing.
 */
package com.briteza.android.bbs.views;

import android.view.View;

import com.briteza.android.bbs.R;

class AreaNameClickListener implements View.OnClickListener {
	final BlockAreaLayout layout;
	
	AreaNameClickListener(BlockAreaLayout layout) {
		this.layout = layout;
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.area_name_layout) {
			if (layout.areaNameListener != null) {
				layout.areaNameListener.onAreaNameClick();
			}
		} 
	}
};
