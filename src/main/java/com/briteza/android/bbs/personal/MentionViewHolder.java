/*
 * Caches the six text views of one mention row. MyMentionListAdapter stores it as the row view's
 * tag.
 */
package com.briteza.android.bbs.personal;

import android.widget.TextView;

class MentionViewHolder
{

    public TextView check;
    public TextView content;
    public TextView replyTip;
    public TextView subject;
    public TextView time;
    public TextView userName;

}
