/*
 * Supplies the rows of the reply list from a list of SearchThread items and opens the replied
 * thread on a tap. getView inflates or reuses a row. bindClick then writes the position into the
 * view ids and attaches a ReplyClickListener, and bindView sets the name, tip, subject, time and
 * check color. openItem turns the clicked view's id back into a position and launches the post
 * screen or a web view. A null list counts as empty.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.square.StartWebView;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

public class MyReplyListAdapter extends BaseAdapter
{

    /**
     * Package-visible so that ReplyClickListener can read the tapped item and the string
     * resources.
     */
    Context context;
    ArrayList<SearchThread> items;
    /**
     * Position of the item last opened, read from the clicked view's id.
     */
    private int selectedPosition;
    /**
     * Filled per tap in openItem and copied into the launch Intent; the next tap overwrites them.
     */
    private String tid;
    private String fid;
    private String pid;
    private String url;

    public MyReplyListAdapter(Context context1, ArrayList<SearchThread> arraylist)
    {
        context = context1;
        items = arraylist;
    }

    /**
     * Expects the view id to be the list position set by bindClick. Any exception is caught,
     * logged, and ends the method without starting a screen. This covers a stale or out-of-range
     * id, a null url and a non-numeric pid.
     */
    void openItem(View view)
    {
        selectedPosition = Integer.valueOf(view.getId()).intValue();
        try
        {
            url = ((SearchThread)items.get(selectedPosition)).threadUrl;
            tid = ((SearchThread)items.get(selectedPosition)).tid;
            pid = ((SearchThread)items.get(selectedPosition)).pid;
            Log.d("MyNewsReplyListAdapter", (new StringBuilder("mTid\ufffd\ufffd")).append(tid).append("mFid\ufffd\ufffd").append(fid).append("mUrl:").append(url).toString());
            Intent intent = new Intent();
            intent.putExtra("urladdress", url);
            intent.putExtra("tid", tid);
            intent.putExtra("fid", fid);
            // Integer.valueOf throws on a null or non-numeric pid, which sends the whole open into
            // the catch.
            intent.putExtra("pid", Integer.valueOf(pid));
            // A url containing "threadtype=0" goes to PostFinalActivity. Any other url, for
            // example one with "threadtype=1", goes to StartWebView.
            if(url.contains("threadtype=0"))
                intent.setClass(context, PostFinalActivity.class);
            else
                intent.setClass(context, StartWebView.class);
            context.startActivity(intent);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Log.d("out of bound", "exception");
            return;
        }
    }

    /**
     * Null only when the list is null. An index out of range still throws.
     */
    public SearchThread getItemAt(int i)
    {
        if(items != null)
            return (SearchThread)items.get(i);
        else
            return null;
    }

    public ArrayList<SearchThread> getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        if(getItems() != null)
            return getItems().size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i)
    {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i)
    {
        // All rows share id 0, so callers identify items by position.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ReplyViewHolder replyviewholder;
        // A new row is inflated with its five text views cached in a ReplyViewHolder tag. A
        // recycled row reuses the cached holder.
        if(view == null)
        {
            replyviewholder = new ReplyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.coolyou_news_myreply, null);
            replyviewholder.userName = (TextView)view.findViewById(R.id.myreply_tip_username);
            replyviewholder.replyTip = (TextView)view.findViewById(R.id.myreply_tip_reply);
            replyviewholder.subject = (TextView)view.findViewById(R.id.myreply_tip_subject);
            replyviewholder.check = (TextView)view.findViewById(R.id.myreply_check);
            replyviewholder.time = (TextView)view.findViewById(R.id.myreply_time);
            view.setTag(replyviewholder);
        } else
        {
            replyviewholder = (ReplyViewHolder)view.getTag();
        }
        // Runs for recycled rows as well, so the ids and listener always refer to the current
        // position i.
        bindClick(view, ((TextView) (replyviewholder.check)), i);
        bindView(replyviewholder, i);
        return view;
    }

    void bindClick(View view, TextView textview, int i)
    {
        // the view id carries the list position, read back in openItem
        view.setId(i);
        // ReplyClickListener also receives i directly and uses it for the analytics values and to
        // mark the item read.
        textview.setId(i);
        view.setOnClickListener(new ReplyClickListener(this, i, textview));
    }

    /**
     * Sets the name, resource tip, HTML-stripped subject and time for item i. Red marks isNew "1"
     * and black marks any other value. An exception, such as a null isNew, is logged and skips the
     * remaining setters, so a recycled row may still show parts of another item.
     */
    public void bindView(ReplyViewHolder replyviewholder, int i)
    {
        try
        {
            String s = ((SearchThread)getItems().get(i)).username;
            String s1 = ((SearchThread)getItems().get(i)).dateline;
            String s2 = ((SearchThread)getItems().get(i)).subject;
            String s3 = ((SearchThread)getItems().get(i)).isNew;
            String s4 = context.getResources().getString(R.string.coolyou_mynews_tip);
            s2 = NetworkUtils.stripHtml(s2);
            replyviewholder.userName.setText(s);
            replyviewholder.replyTip.setText(s4);
            replyviewholder.subject.setText(s2);
            replyviewholder.time.setText(s1);
            // A new reply turns the check label red; a read one is black.
            if(s3.equals("1"))
                replyviewholder.check.setTextColor(0xffff0000);
            else
                replyviewholder.check.setTextColor(0xff000000);
        }
        catch(Exception exception)
        {
            Log.d("MyNewsReplyListAdapter", "result of server back is failure.");
            exception.printStackTrace();
        }
    }

    /**
     * Only swaps the reference. The list view redraws after notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<SearchThread> arraylist)
    {
        items = arraylist;
    }
}
