/*
 * Click handler that finishes the SearchActivityNew passed to it, whichever view it is attached
 * to.
 */
package com.briteza.android.bbs.square;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
    final SearchActivityNew activity;

    SearchBackListener(SearchActivityNew searchactivitynew) {
        activity = searchactivitynew;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
