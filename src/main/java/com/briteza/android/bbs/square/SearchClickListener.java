/*
 * Runs the search activity's doSearch on any click of the view it is attached to.
 */
package com.briteza.android.bbs.square;

import android.view.View;

class SearchClickListener implements View.OnClickListener{
	final SearchActivityNew searchactivitynew;

	SearchClickListener(SearchActivityNew searchactivitynew1) {
		searchactivitynew = searchactivitynew1;
	}

	public void onClick(View view) {
		searchactivitynew.doSearch();
	}
}
