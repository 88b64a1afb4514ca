/*
 * Supplies the rows of the mention list from a list of SearchThread items and opens the chosen
 * thread when a row is tapped. getView inflates or reuses a row. Next, bindClick stamps the row
 * position into the view ids and attaches a MentionClickListener. Finally, bindView fills the
 * texts. A tap comes back through openItem, which reads the position from the clicked view's id
 * and builds an Intent to start either the native post screen or a web view. A null item list
 * counts as empty.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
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
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

public class MyMentionListAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Index of the item last opened. openItem recovers it from the clicked view's id.
     */
    private int selectedPosition;
    private ArrayList<SearchThread> items;
    /**
     * These hold the last opened item's values. Each openItem call overwrites them before copying
     * them into the launch Intent.
     */
    private String tid;
    private String fid;
    private String pid;
    private String url;

    public MyMentionListAdapter(Context context1, ArrayList<SearchThread> arraylist)
    {
        context = context1;
        items = arraylist;
    }

    /**
     * Relies on bindClick having set the clicked view's id to its list position. Any exception is
     * caught and logged, and no screen opens. Examples include an index outside the list, a null
     * url, or a pid that is not a number.
     */
    void openItem(View view)
    {
        selectedPosition = Integer.valueOf(view.getId()).intValue();
        try
        {
            url = ((SearchThread)items.get(selectedPosition)).threadUrl;
            tid = ((SearchThread)items.get(selectedPosition)).tid;
            pid = ((SearchThread)items.get(selectedPosition)).pid;
            Log.d("MyNewsMentionListAdapter", (new StringBuilder("mTid\ufffd\ufffd")).append(tid).append("mFid\ufffd\ufffd").append(fid).append("mUrl:").append(url).toString());
            Intent intent = new Intent();
            intent.putExtra("urladdress", url);
            intent.putExtra("tid", tid);
            intent.putExtra("fid", fid);
            // pid travels as an Integer. Integer.valueOf throws on a null or non-numeric pid, so
            // the open is abandoned through the catch.
            intent.putExtra("pid", Integer.valueOf(pid));
            // A url containing "threadtype=0" opens PostFinalActivity. Any other url, such as one
            // with "threadtype=1", opens StartWebView.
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
     * Returns null only when the list itself is null. An index out of range still throws from
     * ArrayList.get.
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
        // Every row reports id 0. Positions, not ids, identify the items here.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        MentionViewHolder mentionviewholder;
        // A missing row view is inflated once, and its child views are looked up and kept in the
        // holder set as the view's tag. A recycled view gets its holder back from that tag.
        if(view == null)
        {
            mentionviewholder = new MentionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.coolyou_news_mymention, null);
            mentionviewholder.userName = (TextView)view.findViewById(R.id.myat_tip_username);
            mentionviewholder.replyTip = (TextView)view.findViewById(R.id.myat_tip_reply);
            mentionviewholder.subject = (TextView)view.findViewById(R.id.myat_subject);
            mentionviewholder.content = (TextView)view.findViewById(R.id.myat_content);
            mentionviewholder.check = (TextView)view.findViewById(R.id.myat_check);
            mentionviewholder.time = (TextView)view.findViewById(R.id.myat_time);
            view.setTag(mentionviewholder);
        } else
        {
            mentionviewholder = (MentionViewHolder)view.getTag();
        }
        // Binding runs on every call, recycled or not, so a reused view always carries the current
        // position i and a listener for it.
        bindClick(view, ((TextView) (mentionviewholder.check)), i);
        bindView(mentionviewholder, i);
        return view;
    }

    void bindClick(View view, TextView textview, int i)
    {
        // the view id carries the list position, read back in openItem
        view.setId(i);
        // The check label gets the same position id. The listener keeps a reference to it so it
        // can recolor the label after the tap.
        textview.setId(i);
        view.setOnClickListener(new MentionClickListener(this, textview));
    }

    /**
     * Fills the row from item i. The message is stripped of HTML, trimmed, and passed through
     * FaceExpressions.buildExpressionText with its expressionPattern. The subject is stripped of
     * HTML too. Any exception, such as a null field, is logged and skips the setters after it, so
     * a recycled row can keep text from an earlier item.
     */
    public void bindView(MentionViewHolder mentionviewholder, int i)
    {
        try
        {
            String s = ((SearchThread)getItems().get(i)).username;
            String s1 = context.getResources().getString(R.string.coolyou_mymention_tip);
            String s2 = ((SearchThread)getItems().get(i)).subject;
            String s3 = ((SearchThread)getItems().get(i)).dateline;
            String s4 = ((SearchThread)getItems().get(i)).isNew;
            String s5 = NetworkUtils.trimWhitespace(NetworkUtils.stripHtml(((SearchThread)getItems().get(i)).message));
            SpannableString spannablestring = FaceExpressions.buildExpressionText(context, s5, FaceExpressions.expressionPattern);
            s2 = NetworkUtils.stripHtml(s2);
            mentionviewholder.userName.setText(s);
            mentionviewholder.replyTip.setText(s1);
            mentionviewholder.subject.setText(s2);
            mentionviewholder.content.setText(spannablestring);
            mentionviewholder.time.setText(s3);
            // A new mention turns the check label red; a read one is black.
            if(s4.equals("1"))
                mentionviewholder.check.setTextColor(0xffff0000);
            else
                mentionviewholder.check.setTextColor(0xff000000);
        }
        catch(Exception exception)
        {
            Log.d("MyNewsMentionListAdapter", "result of server back is failure.");
            exception.printStackTrace();
        }
    }

    /**
     * Only the list reference is replaced. The adapter does not notify itself here, so the list
     * view redraws only once notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<SearchThread> arraylist)
    {
        items = arraylist;
    }
}
