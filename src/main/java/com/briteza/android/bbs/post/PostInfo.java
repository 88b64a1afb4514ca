/*
 * Plain data holder with public fields and no logic. Only position and showStamp are ints; flags
 * such as hotRecommended and isStick are strings as well. contents is the one reference field with
 * no default, so it stays null until it is filled.
 */
package com.briteza.android.bbs.post;

import com.briteza.android.bbs.content.ContentList;

import java.io.Serializable;

/**
 * One floor of a thread as the post page or a posted reply returns it. Serializable because
 * EditPostClickListener passes it in a Bundle. Strings start as "" since readers call equals on
 * them; the stamp fields keep their defaults when the server sends no "showstamp".
 */
public class PostInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String subject = "";
    public ContentList contents;
    public String avatarStatus = "";
    public String pid = "";
    public String author = "";
    public String avatar = "";
    public String mobileFrom = "";
    public String bbsVersion = "";
    public String authorId = "";
    public String dateline = "";
    public int position;
    public String hotRecommended = "";
    public String isStick = "";
    public int showStamp = 0;
    public String stampTag = "";
}
