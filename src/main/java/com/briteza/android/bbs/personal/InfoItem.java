/*
 * Plain holder for one entry: its content list, address and name.
 */
package com.briteza.android.bbs.personal;

import com.briteza.android.bbs.content.ContentList;

public class InfoItem {
	public ContentList data;
	public String url;
	public String name;
}
