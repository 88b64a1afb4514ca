/*
 * Caches one message row's title, content, avatar and badge views, so a reused row does not look
 * them up again.
 */
package com.briteza.android.bbs.personal;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView title;
    public TextView content;
    public ImageView headImg;
    public TextView badge;
    
    final MessageListAdapter adapter;
    
    ViewHolder(MessageListAdapter adapter){
    	this.adapter = adapter;
    }
}
