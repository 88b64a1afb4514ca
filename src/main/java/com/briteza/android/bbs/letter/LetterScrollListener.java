package com.briteza.android.bbs.letter;

import android.widget.AbsListView;

class LetterScrollListener implements AbsListView.OnScrollListener {
    final LetterContentActivity activity;

    LetterScrollListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // isAtBottom is true only on the first scroll callback at the bottom; the next call flips
        // it back while still there.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !this.activity.isAtBottom) {
            this.activity.isAtBottom = true;
        } else {
            this.activity.isAtBottom = false;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (this.activity.listView.getLastVisiblePosition() == this.activity.listView.getCount() - 1) {
                }
                // Reaching the top loads the previous page of the conversation
                if (this.activity.listView.getFirstVisiblePosition() == 0 && this.activity.page > 1) {
                    // 0 is TRANSCRIPT_MODE_DISABLED; it keeps the list from jumping to the end
                    // when older messages are inserted above.
                    this.activity.listView.setTranscriptMode(0);
                    this.activity.isLoadingMore = true;
                    this.activity.action = "showmsg";
                    LetterContentActivity letterContentActivity = this.activity;
                    // page counts down to 1; the page > 1 guard stops it going lower.
                    letterContentActivity.page--;
                    this.activity.loadData();
                }
            // The IDLE case falls through into default, which only breaks.
            default:
                break;
        }
    }
}
