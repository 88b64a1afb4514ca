package com.briteza.android.bbs.model;

import java.util.ArrayList;

/**
 * One page of thread summaries with page number and page total; the list starts empty.
 */
public class PostPage extends BaseModel {
    public ArrayList<ThreadSummary> posts = new ArrayList<ThreadSummary>();
    public int page;
    public int pageTotal;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
