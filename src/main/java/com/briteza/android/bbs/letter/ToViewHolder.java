/*
 * Caches the avatar, text and time views of a LetterAdapter row of type 2, which are messages from
 * the other party.
 */
package com.briteza.android.bbs.letter;

import android.widget.ImageView;
import android.widget.TextView;

class ToViewHolder{
    public ImageView avatar;
    public TextView content;
    public TextView sendTime;
}
