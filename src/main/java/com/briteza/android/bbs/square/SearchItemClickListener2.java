/*
 * Opens a tapped search result: the list position is mapped to an entry in the activity's
 * searchResult items, and PostFinalActivity or StartWebView is started with that thread's URL and
 * tid.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.android.bbs.post.PostFinalActivity;

class SearchItemClickListener2 implements AdapterView.OnItemClickListener {
    final SearchActivityNew activity;

    SearchItemClickListener2(SearchActivityNew searchactivitynew) {
        activity = searchactivitynew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position 0 is the header row and positions past the item count lie outside the results,
        // so both are ignored; for example, position 1 maps to item 0.
        if (i <= 0 || i > activity.searchResult.items.size()) {
            return;
        }
        // the first list row is a header, so item positions are shifted by one
        int j = i - 1;
        String s = activity.searchResult.items.get(j).threadUrl;
        String s1 = activity.searchResult.items.get(j).tid;
        Intent intent = new Intent();
        intent.putExtra("urladdress", s);
        intent.putExtra("tid", s1);
        // URLs containing "threadtype=0" open in PostFinalActivity, and every other URL opens in
        // StartWebView.
        if (s.contains("threadtype=0")) {
            intent.setClass(activity, PostFinalActivity.class);
        } else {
            intent.setClass(activity, StartWebView.class);
        }
        activity.startActivity(intent);
    }
}
