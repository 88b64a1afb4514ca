/*
 * Backs the user's thread list. getView inflates or recycles a row with its ThreadViewHolder,
 * shows the delete button only in edit mode, sets the view id to the position, and fills in title,
 * time, preview and view count. A tap either opens PostFinalActivity with the thread's url, tid
 * and position or, in edit mode, posts a message with what 4 and the position to the handler
 * passed in.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

public class MyThreadListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is owned by the caller and replaced through setThreads; a null list shows no rows.
     */
    private ArrayList<SearchThread> threads;
    private String threadTid;
    private String fid;
    private int selectedPosition;
    private String threadUrl;
    private Handler handler;
    /**
     * MyThreadItemClickListener reads this at tap time, so a change takes effect at once. The
     * delete button's visibility only updates on the next getView.
     */
    boolean editMode;

    public MyThreadListAdapter(Context context, ArrayList<SearchThread> threads, Handler handler) {
        this.context = context;
        this.threads = threads;
        this.handler = handler;
    }

    /**
     * The position comes from the view id that bindClickListener set.
     */
    void openThread(View view) {
        selectedPosition = Integer.valueOf(view.getId());

        try {
            threadUrl = threads.get(selectedPosition).threadUrl;
            threadTid = threads.get(selectedPosition).tid;
            Log.d("myThreadListAdapter", "mTid\ufffd\ufffd" +threadTid + "mFid\ufffd\ufffd" + fid + "mUrl:" + threadUrl);
            Intent intent = new Intent();
            intent.putExtra("urladdress", threadUrl);
            intent.putExtra("tid", threadTid);
            intent.putExtra("fid", fid);
            // "putPosition" is the same extra key that CancelCollectReceiver reads.
            intent.putExtra("putPosition", selectedPosition);
            intent.setClass(context, PostFinalActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // A stale position throws; the exception is logged and no activity starts.
            e.printStackTrace();
            Log.d("out of bound", "exception");
        }
    }

    /**
     * A null list gives null; an out-of-range index still throws.
     */
    public SearchThread getThread(int i) {
        if (threads != null) {
            return threads.get(i);
        }
        return null;
    }

    public ArrayList<SearchThread> getThreads() {
        return threads;
    }

    /**
     * This runs on every getView because recycled views move to other positions.
     */
    void bindClickListener(View view, int position) {
        view.setId(position);
        view.setOnClickListener(new MyThreadItemClickListener(this, position));
    }

    /**
     * Any exception, for example from a null field, is logged and leaves the row partly filled.
     */
    public void bindView(ThreadViewHolder threadViewHolder, int position) {
        try {
            String dateline = getThreads().get(position).dateline;
            String title = getThreads().get(position).subject;
            // The full message is used, unlike the 20-character draft preview.
            String content = new String(NetworkUtils.f(getThreads().get(position).message));

            content = NetworkUtils.i(content);

            SpannableString spannableString = FaceExpressions.buildExpressionText(context,
                    content, FaceExpressions.expressionPattern);

            String views = getThreads().get(position).views;

            // The subject also passes through NetworkUtils.f.
            title = NetworkUtils.f(title);

            threadViewHolder.title.setText(title);
            threadViewHolder.updateTime.setText(dateline);
            threadViewHolder.content.setText(spannableString);
            threadViewHolder.checkNum.setText(views);
        } catch (Exception e) {
            Log.d("myThreadListAdapter", "result of server back is failure.");
            e.printStackTrace();
        }
    }

    public void setThreads(ArrayList<SearchThread> threads) {
        this.threads = threads;
    }

    public void setEditMode(boolean b) {
        this.editMode = b;
    }

    /**
     * The message has the same shape as the one CancelCollectReceiver sends: what 4, with the
     * position in arg1.
     */
    void sendDeleteMessage(int position) {
        Message msg = new Message();
        msg.arg1 = position;
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public int getCount() {
        return getThreads() != null ? getThreads().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getThread(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder holder;

        // A row view is inflated once, and its holder is kept in the view's tag for reuse.
        if (convertView == null) {
            holder = new ThreadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coolyou_mythread_listitem, null);
            holder.title = (TextView) convertView.findViewById(R.id.thread_title);
            holder.content = (TextView) convertView.findViewById(R.id.thread_content);
            holder.updateTime = (TextView) convertView.findViewById(R.id.thread_updateTime);
            holder.checkNum = (TextView) convertView.findViewById(R.id.mythread_checkNum);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }

        if (editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        bindClickListener(convertView, position);
        bindView(holder, position);
        return convertView;
    }
}
