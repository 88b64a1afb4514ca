/*
 * Holds the child views of one search result row so SearchAdapter can fill recycled rows without
 * looking them up again; the holder is stored as the row view's tag.
 */
package com.briteza.android.bbs.square;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchItemHolder {
    final SearchAdapter adapter;

    LinearLayout contentLayout;
    ImageView avatarView;
    TextView subjectView;
    TextView authorView;
    TextView timeView;
    LinearLayout headLayout;
    TextView headText;
    ImageView dividerView;

    SearchItemHolder(SearchAdapter adapter) {
        this.adapter = adapter;
    }
}
