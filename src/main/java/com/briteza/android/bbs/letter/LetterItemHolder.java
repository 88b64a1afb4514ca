/*
 * Caches the views of one conversation-list row, including the checkbox used in selection mode and
 * the unread marker.
 */
package com.briteza.android.bbs.letter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class LetterItemHolder {

    public TextView nameView;
    public TextView content;
    public TextView sendTime;
    public CheckBox checkBox;
    public ImageView avatar;
    public TextView unreadDot;
}
