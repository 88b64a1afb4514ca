package com.briteza.android.bbs.letter;

import com.briteza.android.bbs.model.BaseModel;

/**
 * One private message or conversation entry as parsed from the server JSON, plus client-side flags
 * for editing, selection and pending sends.
 */
public class LetterItem extends BaseModel {
    public String content;
    public String dateLine;
    public int unread =0;
    public String commName;
    public String commUserId;
    public String senderUserId;
    public String senderName;
    public String avatarUrl;

    public Boolean editing = false;
    public Boolean checked = false;
    public Boolean pending = false;
}
