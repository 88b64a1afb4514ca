/*
 * Watches scrolling of the conversation list. When scrolling stops with the first row visible and
 * currentPage is above 1, it steps currentPage back by one and reloads with requestType "showmsg".
 * onScroll rewrites the activity's loadingMore flag on every callback: away from the bottom it is
 * false. While the last row is visible it alternates between true and false.
 */
package com.briteza.android.bbs.letter;

import android.widget.AbsListView;

class LetterScrollListener implements AbsListView.OnScrollListener {
    final LetterContentActivity activity;

    LetterScrollListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !this.activity.loadingMore) {
            this.activity.loadingMore = true;
        } else {
            this.activity.loadingMore = false;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (this.activity.listView.getLastVisiblePosition() == this.activity.listView.getCount() - 1) {
                }
                // Reaching the top loads the previous page of the conversation
                if (this.activity.listView.getFirstVisiblePosition() == 0 && this.activity.currentPage > 1) {
                    // The transcript mode is changed and pullRefreshing is set before loading, so
                    // the activity can tell this load came from reaching the top.
                    this.activity.listView.setTranscriptMode(0);
                    this.activity.pullRefreshing = true;
                    this.activity.requestType = "showmsg";
                    LetterContentActivity letterContentActivity = this.activity;
                    // Decremented before loadMessages so LetterLoadTask asks for the previous
                    // page. The currentPage > 1 check keeps the value at 1 or more; for example,
                    // page 3 becomes 2, and at page 1 nothing happens.
                    letterContentActivity.currentPage--;
                    this.activity.loadMessages();
                }
            default:
                break;
        }
    }
}
