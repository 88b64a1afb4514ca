/*
 * Data holder for one list item: an icon, a title, a summary and a URL. Each is set and read
 * through accessors that do no checks.
 */
package com.briteza.android.bbs.utils;

import android.graphics.drawable.Drawable;

public class ItemInfo {

	private Drawable icon;
	private String title;
	private String summary;
	private String url;


	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}



	public void setSummary(String summary) {
		this.summary = summary;
	}



	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获得图标。
	 * */
	public Drawable getIcon() {
		return icon;
	}
	
}
