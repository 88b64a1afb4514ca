/*
 * Plain holder for the icon, title, subtitle and time views of a list row.
 */
package com.briteza.android.bbs.personal;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder
{

    public ImageView icon;
    public TextView subtitle;
    public TextView time;
    public TextView title;

}
