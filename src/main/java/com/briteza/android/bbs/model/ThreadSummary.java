/*
 * Builds a thread summary row from JSON. All keys are required except banner_block_url, which
 * stays null when absent. A missing key or a non-numeric showstamp throws JSONException, and no
 * object is returned. The field defaults apply only to objects made without the parser.
 */
package com.briteza.android.bbs.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadSummary extends BaseModel {

	public int recommendFlag = 0;
	public int showStamp = 0;
	/**
	 * Overwritten by parseThreadSummary, because stamp_tag is a required key.
	 */
	public String stampTag = "22";

	public String tid;
	public String fid;
	public String subject;
	public String dateline;
	public String bannerBlockUrl;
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
	public String message;
	public String authorImg;
	public String attachmentImg1;
	public String attachmentImg2;
	public String threadUrl;
	public String pageTotal;

	public static ThreadSummary parseThreadSummary(JSONObject object) throws JSONException {
		ThreadSummary summary = new ThreadSummary();

		summary.tid = object.getString("tid");
		summary.fid = object.getString("fid");
		summary.subject = object.getString("subject");
        summary.dateline = object.getString("dateline");

        // The only optional key; has() avoids an exception when it is absent.
        if (object.has("banner_block_url")) {
            summary.bannerBlockUrl = object.getString("banner_block_url");
        }

		summary.views = object.getString("views");
		summary.replies = object.getString("replies");
		summary.attachment = object.getString("attachment");
		summary.displayOrder = object.getString("displayorder");
		summary.digest = object.getString("digest");
		summary.heats = object.getString("heats");
		summary.recommendAdd = object.getString("recommend_add");
		summary.uid = object.getString("uid");
		summary.username = object.getString("username");
		summary.avatarStatus = object.getString("avatarstatus");
		summary.message = object.getString("message");

		summary.authorImg = object.getString("authorimg");
		summary.attachmentImg1 = object.getString("attachmentimg_1");
		summary.attachmentImg2 = object.getString("attachmentimg_2");
		summary.threadUrl = object.getString("thread_url");

		summary.pageTotal = object.getString("page_total");
        // getInt takes a number or a numeric string; any other value throws JSONException.
        summary.showStamp = object.getInt("showstamp");
        summary.stampTag = object.getString("stamp_tag");
        summary.threadUrl = object.getString("thread_url");

        return summary;
	}
}
