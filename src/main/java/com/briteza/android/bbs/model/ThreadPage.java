package com.briteza.android.bbs.model;

import java.util.ArrayList;

/**
 * threads starts empty; page and pageTotal default to 0 until set.
 */
public class ThreadPage extends BaseModel {
    public ArrayList<ThreadItem> threads = new ArrayList<ThreadItem>();
    public int page;
    public int pageTotal;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
