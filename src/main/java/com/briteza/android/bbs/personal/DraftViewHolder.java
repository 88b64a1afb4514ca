/*
 * Caches a draft row's child views, found once in DraftListAdapter.getView, so rebinding a
 * recycled row skips findViewById.
 */
package com.briteza.android.bbs.personal;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DraftViewHolder {
    public ImageView deleteButton;
    public TextView title;
    public TextView content;
    public TextView updateTime;
    public TextView checkNum;
    public ImageView checkImg;
    public CheckBox checkBox;
}
