/*
 * Caches a thread row's child views so MyThreadListAdapter can rebind recycled rows without
 * findViewById.
 */
package com.briteza.android.bbs.personal;

import android.widget.ImageView;
import android.widget.TextView;

class ThreadViewHolder {
    public TextView title;
    public TextView content;
    public TextView updateTime;
    public TextView checkNum;
    public ImageView deleteButton;
}
