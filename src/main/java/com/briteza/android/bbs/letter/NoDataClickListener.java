/*
 * Asks the fragment to load its data again whenever the view holding this listener is clicked.
 */
package com.briteza.android.bbs.letter;

import android.view.View;

class NoDataClickListener implements View.OnClickListener
{    
    final LetterListFragment fragment;

    
    NoDataClickListener(LetterListFragment fraglist)
    {
        super();
        fragment = fraglist;
    }


    @Override
    public void onClick(View v) {
        fragment.loadData();

    }

}
