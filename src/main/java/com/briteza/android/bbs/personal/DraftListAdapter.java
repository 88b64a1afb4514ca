/*
 * Backs the draft list: getView inflates or recycles a row with its DraftViewHolder, resets
 * visibility, binds a click listener, and fills in text and checkbox state. Each row's view id is
 * set to its position so openDraft can recover the position on click. Selection lives in the
 * shared SelectionController, whose isActive and getState drive checkbox visibility and bulk
 * select or deselect. Opening a draft copies its fields into Intent extras.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.SelectionController;
import com.briteza.android.bbs.square.DraftPost;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

public class DraftListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The backing list is owned by the caller and swapped through setDrafts; a null list yields no
     * rows.
     */
    ArrayList<DraftPost> drafts;
    /**
     * Holds the position of the last draft opened, read from the clicked view's id.
     */
    private int selectedPosition;
    /**
     * Shared selection state, which DraftItemClickListener reads as well.
     */
    SelectionController callback;

    public DraftListAdapter(Context context, ArrayList<DraftPost> drafts, SelectionController callback) {
        this.context = context;
        this.drafts = drafts;
        this.callback = callback;
    }

    /**
     * Called only outside selection mode. It relies on bindClickListener having set the view id to
     * the row position.
     */
    void openDraft(View view) {
        selectedPosition = Integer.valueOf(view.getId());

        // A bad position or a null field throws; the exception is logged and no activity starts.
        try {
            String key = drafts.get(selectedPosition).id;
            String title = drafts.get(selectedPosition).title;
            String content = drafts.get(selectedPosition).content;
            String postFid = drafts.get(selectedPosition).postFid;
            String posttypeid = drafts.get(selectedPosition).postTypeId;
            String pos =  drafts.get(selectedPosition).pos;
            String piclist =  drafts.get(selectedPosition).picList;
            String isSent = drafts.get(selectedPosition).isSent;
            Intent intent = new Intent();
            intent.putExtra("key", key);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("postfid", postFid);
            intent.putExtra("posttypeid", posttypeid);
            intent.putExtra("pos", pos);
            intent.putExtra("piclist", piclist);
            // isSent is compared as text, and only the value "false" sets SendPostActivity as the
            // target.
            if (isSent.equals("false")) {
                intent.setClass(context, SendPostActivity.class);
            } 
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("out of bound", "exception");
        }
    }

    /**
     * The check image, delete button and check count are hidden on every bind because a recycled
     * row may carry an old state. Only unsent drafts show the content preview.
     */
    private void setItemVisibility(DraftViewHolder viewHolder, int position) {

        viewHolder.checkImg.setVisibility(View.INVISIBLE);
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.checkNum.setVisibility(View.INVISIBLE);
        String sent = drafts.get(position).isSent;
        if (sent.equals("false")) {// 未成功发送的草稿
            viewHolder.content.setVisibility(View.VISIBLE);
        } else {// 已经发送的草稿
            viewHolder.content.setVisibility(View.GONE);
        }

    }

    /**
     * A null list gives null; an out-of-range index still throws.
     */
    public DraftPost getDraft(int i) {
        if (drafts != null) {
            return drafts.get(i);
        }
        return null;
    }

    public ArrayList<DraftPost> getDrafts() {
        return drafts;
    }

    /**
     * This runs again on every getView because a recycled row view is reused for other positions.
     */
    void bindClickListener(View view, DraftViewHolder viewHolder, int position) {
        view.setId(position);
        view.setOnClickListener(new DraftItemClickListener(this, position, viewHolder));
    }

    /**
     * Fills in the title, preview and time, then syncs the checkbox with the controller.
     * Exceptions are logged, so a bad row stays partly blank instead of breaking the whole list.
     */
    public void bindView(DraftViewHolder viewHolder, int position) {
        try {
            String title = getDrafts().get(position).title;
            String contentString = getDrafts().get(position).content;
            String updateTime = getDrafts().get(position).updateTime;
            // The preview is at most 20 characters before it passes through NetworkUtils.f and
            // NetworkUtils.i. Content of 50 characters yields its first 20; content of 12
            // characters is kept whole.
            String content = NetworkUtils.i(new String(NetworkUtils.f((contentString.length()>20) ? contentString.substring(0, 20) : contentString)));

            // Expression codes that match expressionPattern become spans in the preview.
            SpannableString spannableString = FaceExpressions.buildExpressionText(context, content, FaceExpressions.expressionPattern);

            viewHolder.title.setText(title);
            viewHolder.content.setText(spannableString);
            viewHolder.updateTime.setText(updateTime);

            if (callback.isActive()) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else{
                viewHolder.checkBox.setVisibility(View.GONE);
            }

            // State 3 first selects the draft, and state 4 deselects it and clears the box. For
            // every state other than 4, the box then shows what isSelected returns.
            int state = callback.getState();
            if (state == 3) {
                callback.select(drafts.get(position));
                viewHolder.checkBox.setChecked(true);
            }
            if (state == 4) {
                callback.deselect(drafts.get(position));
                viewHolder.checkBox.setChecked(false);
            } else {
                boolean isChecked = callback.isSelected(drafts.get(position));
                viewHolder.checkBox.setChecked(isChecked);
            }

        } catch (Exception e) {
            Log.d("myThreadListAdapter", "result of server back is failure.");
            e.printStackTrace();
        }
    }

    public void setDrafts(ArrayList<DraftPost> drafts) {
        this.drafts = drafts;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows.
        return getDrafts() != null ? getDrafts().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDraft(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftViewHolder holder;

        // A row view is inflated once, and its holder is kept in the view's tag so later binds
        // reuse it.
        if (convertView == null) {
            holder = new DraftViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coolyou_mydraft_listitem, null);
            holder.title = (TextView) convertView.findViewById(R.id.thread_title);
            holder.content = (TextView) convertView.findViewById(R.id.thread_content);
            holder.updateTime = (TextView) convertView.findViewById(R.id.thread_updateTime);
            holder.checkNum = (TextView) convertView.findViewById(R.id.mythread_checkNum);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_button);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.mythread_checkimg);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.draft_choice); 
            convertView.setTag(holder);
        } else {
            holder = (DraftViewHolder) convertView.getTag();
        }

        setItemVisibility(holder, position);

        bindClickListener(convertView, holder, position);
        bindView(holder, position);
        return convertView;
    }
}
