/*
 * Plain serializable notice row of public String fields with no logic; each field stays null
 * unless the code that builds a notice sets it.
 */
package com.briteza.android.bbs.model;

/**
 * One system notice. isNew ends with "1" while unread; fid is not sent by the server and stays
 * null.
 */
public class MessageItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String isNew;
    public String uid;
    public String dateline;
    public String type;
    public String threadUrl;
    public String content;
    public String username;
    public String pid;
    public String tid;
    public String fid;
}
