/*
 * Turns a successful POST reply into a Message for the requester's Handler. The body is read as
 * JSON, and its "message" text, or a localized error string when the key is absent, is sent with
 * what 666668.
 */
package com.briteza.android.bbs.post;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PostResponseHandler extends AsyncHttpResponseHandler {

    final PostRequestSender requester;

    PostResponseHandler(PostRequestSender requester) {
        this.requester = requester;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset. If the body is not valid JSON or the request
        // fails, no message is sent at all.
        String response = new String(responseBody);
        try {
            JSONObject jb = new JSONObject(response);
            String message = jb.optString("message", requester.context
                    .getResources().getString(
                    R.string.coolyou_http_get_entity_error));
            Message msg2 = new Message();
            msg2.what = 666668;
            msg2.obj = message;

            requester.handler.sendMessage(msg2);
        } catch (JSONException e) {
        }
    }
}
