/*
 * Reloads the fragment's data each time the view carrying this listener is clicked; the fragment
 * does the work.
 */
package com.briteza.android.bbs.letter;

import android.view.View;

class FailClickListener
        implements View.OnClickListener {

    final LetterListFragment fragment;

    FailClickListener(LetterListFragment fraglist) {
        super();
        fragment = fraglist;
    }
    @Override
    public void onClick(View v) {
        fragment.loadData();

    }

}
