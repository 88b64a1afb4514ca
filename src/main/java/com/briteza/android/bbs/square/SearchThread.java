/*
 * One search hit parsed from a JSON entry of the search reply.
 */
package com.briteza.android.bbs.square;

import com.briteza.android.bbs.model.BaseModel;
import com.briteza.android.bbs.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchThread extends BaseModel {

    public String tid;
    public String subject;
    public String author;
    public String authorImageUrl;
    public String postTime;
    public String threadUrl;

    /**
     * Reads all six fields with getString, so any missing key throws JSONException, which
     * SearchPage.parseItems catches to skip the entry. Returns null when the thread URL, tid or
     * subject is blank; the author, avatar URL and date may be blank.
     */
    public static SearchThread fromJson(JSONObject jsonobject) throws JSONException {
        SearchThread thread = new SearchThread();
        thread.tid = jsonobject.getString("tid");
        thread.author = jsonobject.getString("author");
        thread.authorImageUrl = jsonobject.getString("authorimg");
        thread.subject = jsonobject.getString("subject");
        thread.postTime = jsonobject.getString("dateline");
        thread.threadUrl = jsonobject.getString("thread_url");
        if (!StringUtils.isBlank(thread.threadUrl) && !StringUtils.isBlank(thread.tid)
                && !StringUtils.isBlank(thread.subject))
            return thread;
        else {
            return null;
        }
    }
}
