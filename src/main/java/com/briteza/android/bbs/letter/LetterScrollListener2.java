/*
 * Calls the fragment's load-more when scrolling stops within the last five rows of the list.
 */
package com.briteza.android.bbs.letter;

import android.widget.AbsListView;

class LetterScrollListener2 implements AbsListView.OnScrollListener
{

    final LetterListFragment fragment;
    
    LetterScrollListener2(LetterListFragment fraglist)
    {
        super();
        
        fragment = fraglist;
    }
    
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle. With 20 rows, stopping while row 15 or later is visible qualifies, and
        // every later stop there fires again.
        if (scrollState == 0
                && view.getLastVisiblePosition() >= view.getCount() - 5) {
            fragment.onLoadMore();
        }
    }
}
