/*
 * Watches the search box and, when its text has been deleted completely, shows the hot word grid
 * of the search screen again.
 */
package com.briteza.android.bbs.square;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the hot word grid again once the search box has been emptied.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivityNew activity;

    SearchTextWatcher(SearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty case acts, so typing never hides the grid from here. The null check
        // covers a screen whose hotLayout has not been set.
        if (s.length() == 0 && activity.hotLayout != null) {
            activity.hotLayout.setVisibility(View.VISIBLE);
        }
    }
}
