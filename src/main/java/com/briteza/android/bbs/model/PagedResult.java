package com.briteza.android.bbs.model;

import java.util.ArrayList;

/**
 * One page of reply items with page number and total; not a BaseModel.
 */
public class PagedResult {
    public ArrayList<MessageItem> replies = new ArrayList<MessageItem>();
    public int page;
    public int pageTotal;

    public void setPage(int page) {
        this.page = page;
    }
}
