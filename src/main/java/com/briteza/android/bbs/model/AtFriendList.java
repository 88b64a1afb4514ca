package com.briteza.android.bbs.model;

import java.util.ArrayList;

/**
 * One page of friend profiles with its page number and page total; the list starts empty.
 */
public class AtFriendList extends BaseModel {
    public ArrayList<FanProfile> friends = new ArrayList<FanProfile>();
    public int page;
    public int pageTotal;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
