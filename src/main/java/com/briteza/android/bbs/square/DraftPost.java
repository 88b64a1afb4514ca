/*
 * Plain model of one saved draft with public fields; every column, id and time included, is held
 * as a string, and checked has no column of its own.
 */
package com.briteza.android.bbs.square;

import com.briteza.android.bbs.model.BaseModel;

/**
 * One row of the drafts table postcontent (id, title, content, postfid, posttypeid, location,
 * piclist, creattime, uid, iskupai). isSent holds iskupai, "false" for a draft not yet sent.
 */
public class DraftPost extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String content;
    public String postFid;
    public String postTypeId;
    public String pos;
    public String picList;
    public String updateTime;
    public String uid;
    public String isSent;
    public boolean checked;
}
