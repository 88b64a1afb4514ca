package com.briteza.android.bbs.model;

/**
 * Forum thread category with its type id and name.
 */
public class ForumType extends BaseModel {

	public String typeId;
	public String name5;
}
