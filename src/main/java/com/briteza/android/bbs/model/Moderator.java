package com.briteza.android.bbs.model;

/**
 * Forum moderator with uid and name.
 */
public class Moderator extends BaseModel {
	public String uid;
	public String name4;
}
