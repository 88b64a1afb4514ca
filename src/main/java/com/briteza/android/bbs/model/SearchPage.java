package com.briteza.android.bbs.model;

import java.util.ArrayList;

/**
 * One page of search results with page number and total; the list starts empty.
 */
public class SearchPage extends BaseModel {
	public ArrayList<SearchThread> threads = new ArrayList<SearchThread>();
	public int page;
	public int pageTotal;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
