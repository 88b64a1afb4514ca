package com.briteza.android.bbs.model;

/**
 * Contact entry with id, display name, count, avatar URL and link.
 */
public class Contact extends BaseModel {
    public String id;
    public String name2;
    public int count;
    public String avatarUrl;
    public String url;
}
