/*
 * Plain holder with no logic; every value, ids and type codes included, is a string, and unset
 * fields stay null.
 */
package com.briteza.android.bbs.post;

/**
 * One reply as PostFinalActivity.buildReplyParams fills it and ReplyPostRequest sends it.
 * replyType is "1" for a reply to the thread and "2" for a reply to a floor (then repliedPostId
 * is that floor's pid). formHash is kept but never sent.
 */
class ReplyPostParams {

	String url;
	String tid;
	String formHash;
	String formatType;
	String replyType;
	String repliedUserId;
	String repliedPostId;
	String message;
	String imageIds;
}
