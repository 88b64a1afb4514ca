/*
 * Declares five callbacks: one taking an int, one a text, one a string pair, one a sent post's
 * fields and result, and one an error text.
 */
package com.briteza.android.bbs.sector;

public interface ReplyCallback {
    void onSelected(final int result);

    void onTextChanged(final String text);

    void onPairSelected(final String position,final String add_unselected);

    void onPostSent(final String target,String r_id,final String content,Object result);

    void onError(final String errorText);
}
