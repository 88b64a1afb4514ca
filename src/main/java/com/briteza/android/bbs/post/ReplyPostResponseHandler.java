/*
 * Turns the HTTP outcome of a reply POST into Messages for the handler held by ReplyPostRequest. A
 * transport failure sends what 10011. A JSON body is read for its error and return fields. When
 * error is 1, the reply post and its credit changes are parsed into a ReplyPostResult and sent as
 * what 10006, with those two strings in the Bundle. Any other error value sends 10006 with no
 * result, and malformed JSON sends 10011.
 */
package com.briteza.android.bbs.post;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.ScoreEntry;
import com.briteza.android.bbs.utils.TimeLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReplyPostResponseHandler extends AsyncHttpResponseHandler {
    final ReplyPostRequest owner;


    ReplyPostResponseHandler(ReplyPostRequest owner) {
        this.owner = owner;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d("PostSendReplyQuest", "faiure get data.");
        Message msg = new Message();
        msg.what = 10011;
        // arg1 1206 tells this transport failure apart from the 1204 parse failure below, though
        // both use what 10011.
        msg.arg1 = 1206;
        this.owner.handler.sendMessage(msg);
    }

    public void onStart() {
        super.onStart();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        Log.d("PostSendReplyQuest", response);
        TimeLogger.addMessage("Request-ReplyPost", "reply post request onSuccess!");
        try {
            JSONObject obj = new JSONObject(response);
            // A missing error key becomes -1, which takes the no-result branch, and a missing
            // return key becomes the localized entity-error text.
            String error = obj.optString("error","-1");
            String returnResult = obj.optString("return", owner.context.getResources().getString(R.string.coolyou_http_get_entity_error));
            //if error equals 1 means reply post are successed 
            if (error.equals("1")) {
                // These getters throw JSONException for a missing or mistyped key, so a success
                // body that lacks any of them is reported as a parse failure, not as a partial
                // result.
                JSONArray messages = obj.getJSONArray("message");
                JSONArray creditChange = obj.getJSONArray("credit_change");
                ReplyPostResult result = new ReplyPostResult();
                result.subject = obj.getString("subject");
                result.contents = PostDetailData.parseContents(messages);
                result.avatarStatus = obj.getString("avatarstatus");
                result.pid = obj.getString("pid");
                result.author = obj.getString("author");
                result.avatar = obj.getString("avatar");
                result.mobileFrom = obj.getString("mobile_from");
                result.bbsVersion = obj.getString("bbs_version");
                result.authorId = obj.getString("authorid");
                result.dateline = obj.getString("dateline");
                result.position = obj.getInt("position");
                result.hotRecommended = obj.getString("hotrecommended");
                result.isStick = obj.getString("isstick");
                // Each credit_change entry becomes one ScoreEntry holding its name and change
                // value, kept in array order.
                for (int i = 0; i < creditChange.length(); i++) {
                    ScoreEntry creditEntry = new ScoreEntry();
                    JSONObject jsonObject = creditChange.getJSONObject(i);
                    creditEntry.label = jsonObject.getString("credit_name");
                    creditEntry.setPoints(jsonObject.getInt("change_value"));
                    result.credits.add(creditEntry);
                }
                sendResult(error, returnResult, result, 10006);
            } else {
                sendResult(error, returnResult, null, 10006);
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 10011;
            msg.arg1 = 1204;
            this.owner.handler.sendMessage(msg);
            e.printStackTrace();
        }

    }

    /**
     * Puts error and return under the keys PostFinalHandler reads for what 10006, and data may be
     * null.
     */
    private void sendResult(String error, String result, Object data, int what) {
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putString("return", result);
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;

        msg.setData(bundle);
        this.owner.handler.sendMessage(msg);
    }
}
