/*
 * Builds a search result from JSON. tid, username, dateline, subject, message, thread_url and
 * page_total are required, and getString throws JSONException when any is missing. uid, pid,
 * special, views and isnew are optional and stay null when absent. getString turns non-string
 * values such as numbers into strings, so every field is a String.
 */
package com.briteza.android.bbs.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchThread extends BaseModel {

	public String tid;
	public String username;
	public String dateline;
	public String subject;
	public String message;
	public String threadUrl;

	public String views;
	public String pageTotal;
	public String uid;
	public String pid;
	public String special;
	public String isNew;

	public static SearchThread parseSearchThread(JSONObject object) throws JSONException {
		SearchThread thread = new SearchThread();

		thread.tid = object.getString("tid");
        // has() guards keep the optional keys from throwing when the server leaves them out.
        if (object.has("uid")) {
            thread.uid = object.getString("uid");
        }
		thread.username = object.getString("username");
		thread.dateline = object.getString("dateline");

        if (object.has("pid")) {
            thread.pid = object.getString("pid");
        }
        if (object.has("special")) {
            thread.special = object.getString("special");
        }

        thread.subject = object.getString("subject");
		thread.message = object.getString("message");
		thread.threadUrl = object.getString("thread_url");
        if (object.has("views")) {
            thread.views = object.getString("views");
        }

		// Kept as a string, not parsed as a number, so callers must convert it themselves.
		thread.pageTotal = object.getString("page_total");

        if (object.has("isnew")) {
            thread.isNew = object.getString("isnew");
        }

        return thread;
    }
}
