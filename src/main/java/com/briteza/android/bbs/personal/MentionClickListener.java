/*
 * Opens the tapped mention through the adapter's openItem, then paints the row's check label black
 * to show it as read. The item's isNew is not changed, so a later bindView of that row can show
 * red again.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.widget.TextView;

class MentionClickListener
    implements View.OnClickListener
{

    final MyMentionListAdapter adapter;
    final TextView textView;

    MentionClickListener(MyMentionListAdapter mymentionlistadapter, TextView textview)
    {
        super();
        adapter = mymentionlistadapter;
        textView = textview;
    }

    @Override
    public void onClick(View view)
    {
        adapter.openItem(view);
        textView.setTextColor(0xff000000);
    }
}
