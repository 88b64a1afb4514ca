/*
 * Handles a tap on a reply row in order. It opens the item through the adapter and logs an
 * analytics event with the item's post and thread ids. Then it marks the item read by setting
 * isNew to "0" and painting the check label black.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.SearchThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ReplyClickListener
    implements View.OnClickListener
{

    final MyReplyListAdapter adapter;
    final int position;
    final TextView textView;

    ReplyClickListener(MyReplyListAdapter myreplylistadapter, int i, TextView textview)
    {
        super();
        adapter = myreplylistadapter;
        position = i;
        textView = textview;
    }

    @Override
    public void onClick(View view)
    {
        adapter.openItem(view);
        HashMap<String, String> hashmap = new HashMap<String, String>();
        // The map keys come from string resources and the values are the item's pid and tid. The
        // variables s and s1 swap roles between the two pairs.
        String s = ((SearchThread)adapter.items.get(position)).pid;
        String s1 = adapter.context.getResources().getString(R.string.coolyou_postid);
        hashmap.put(s1, s);
        s1 = ((SearchThread)adapter.items.get(position)).tid;
        s = adapter.context.getResources().getString(R.string.coolyou_titleid);
        hashmap.put(s, s1);
        MobclickAgent.onEvent(adapter.context, "mypoststatistics", hashmap);
        ((SearchThread)adapter.items.get(position)).isNew = "0";
        textView.setTextColor(0xff000000);
    }
}
