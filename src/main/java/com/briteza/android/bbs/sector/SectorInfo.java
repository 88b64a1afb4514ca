/*
 * Model for one sector of the block list: a name and its forums, both non-null by default.
 */
package com.briteza.android.bbs.sector;

import com.briteza.android.bbs.model.BaseModel;
import com.briteza.android.bbs.model.ForumInfo;

import java.util.ArrayList;

public class SectorInfo extends BaseModel {
	/**
	 * 板块的名字
	 */
	public String name = "";
	
	/**
	 * 板块下的各个子圈
	 */
	public ArrayList<ForumInfo> forums = new ArrayList<ForumInfo>();
}
