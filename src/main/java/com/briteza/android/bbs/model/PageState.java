package com.briteza.android.bbs.model;

/**
 * Holds text, count and index, starting empty and zero.
 */
public class PageState extends BaseModel {
	public String text = "";
	public int count = 0;
	public int index = 0;
}
