/*
 * Caches the avatar, text and time views of a LetterAdapter row of type 1, which are messages
 * whose sender id matches the stored uid.
 */
package com.briteza.android.bbs.letter;

import android.widget.ImageView;
import android.widget.TextView;

class FromViewHolder{
    public ImageView avatar;
    public TextView content;
    public TextView sendTime;

}
