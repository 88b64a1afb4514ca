/*
 * Builds a forum thread row from JSON. Every key read here is required: a missing key makes
 * getString or getInt throw JSONException, and no partial item is returned. Values come back as
 * strings, with getString converting numbers, except recomment_flag, which is read as an int.
 */
package com.briteza.android.bbs.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadItem extends BaseModel {

	/**
	 * The default 0 only applies to items not built by parseThread, which always overwrites it.
	 */
	public int recommentFlag = 0;

	public String tid;
	public String fid;
	public String subject;
	public String dateline;
	public String views;
	public String replies;
	public String attachment;
	public String displayOrder;
	public String digest;
	public String heats;
	public String recommendAdd;
	public String uid;
	public String username;
	public String avatarStatus;
	public String isCool;
	public String message;
	public String authorImg;
	public String vMutual;
	public String attachmentImg1;
	public String attachmentImg2;
	public String threadUrl;
	public String bigAttachmentImg1;
	public String bigAttachmentImg2;
	/**
	 * Kept as a string; callers must convert it themselves.
	 */
	public String pageTotal;

	public static ThreadItem parseThread(JSONObject object) throws JSONException {
		ThreadItem item = new ThreadItem();

		item.tid = object.getString("tid");
		item.fid = object.getString("fid");
		item.subject = object.getString("subject");
		item.dateline = object.getString("dateline");
		item.views = object.getString("views");
		item.replies = object.getString("replies");
		item.attachment = object.getString("attachment");
		item.displayOrder = object.getString("displayorder");
		item.digest = object.getString("digest");
		item.heats = object.getString("heats");
		item.recommendAdd = object.getString("recommend_add");
		item.uid = object.getString("uid");
		item.username = object.getString("username");
		item.avatarStatus = object.getString("avatarstatus");
		item.isCool = object.getString("iscool");
		item.message = object.getString("message");

		// The small attachment image fields and their "b_" counterparts are separate keys, and all
		// four are required.
		item.authorImg = object.getString("authorimg");
		item.vMutual = object.getString("vmutual");
		// getInt accepts a number or a numeric string and throws JSONException otherwise, for
		// example for "" or "yes".
		item.recommentFlag = object.getInt("recomment_flag");
		item.attachmentImg1 = object.getString("attachmentimg_1");
		item.attachmentImg2 = object.getString("attachmentimg_2");
		item.threadUrl = object.getString("thread_url");

		item.bigAttachmentImg1 = object.getString("b_attachmentimg_1");
		item.bigAttachmentImg2 = object.getString("b_attachmentimg_2");
		item.pageTotal = object.getString("page_total");
		return item;
	}
}
