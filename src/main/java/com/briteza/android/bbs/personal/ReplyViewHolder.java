/*
 * Caches the five text views of one reply row. MyReplyListAdapter keeps it as the row view's tag.
 */
package com.briteza.android.bbs.personal;

import android.widget.TextView;

class ReplyViewHolder
{

    public TextView check;
    public TextView replyTip;
    public TextView subject;
    public TextView time;
    public TextView userName;

}
