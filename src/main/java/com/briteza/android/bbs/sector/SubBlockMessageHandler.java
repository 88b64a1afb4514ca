/*
 * Dispatches messages from background work, such as the upload failure code 10014 posted by
 * SendPostTask2, to the screen that created the handler. Block-list codes 10000, 10001 and 10009
 * reach SubBlockActivity methods, and only when the context is that activity. Reply codes go to
 * the same context through its ReplyCallback interface. After release() drops both references,
 * every incoming message is ignored.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.ThreadSummary;
import com.briteza.android.bbs.post.ReplyPostResult;

import java.util.ArrayList;

public class SubBlockMessageHandler extends Handler {
    private Context context;
    private ReplyCallback callback;

    public SubBlockMessageHandler(Context context) {
        this.context = context;
        // The context and the callback are the same object, so the context must implement
        // ReplyCallback or this cast throws ClassCastException.
        this.callback = (ReplyCallback) context;
    }

    /**
     * Both references are cleared, so a later call has no further effect.
     */
    public void release() {
        if (this.context != null) {
            this.context = null;

        }
        if (this.callback != null) {
            this.callback = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A null context means release() has run, so the message is discarded without reaching
        // super.handleMessage.
        if (this.context != null) {
            switch (msg.what) {
            case 10000:
                if (this.context instanceof SubBlockActivity){
                    SubBlockActivity activity = (SubBlockActivity) this.context;
                    // The sender must put an ArrayList of ThreadSummary in obj; the cast is
                    // unchecked.
                    activity.updateBlockList((ArrayList<ThreadSummary>) msg.obj);
                }
                break;

            case 10001:
                if (this.context instanceof SubBlockActivity){
                    SubBlockActivity activity = (SubBlockActivity) this.context;
                    activity.showBlockListResult(false);
                }
                break;
            case 10009:
                if (this.context instanceof SubBlockActivity){
                    SubBlockActivity activity = (SubBlockActivity) this.context;
                    // The numeric result in arg1 is passed on as text.
                    activity.handleBlockResult(String.valueOf(msg.arg1));
                }
                break;
            case 10014:
                // String.valueOf turns a null obj into the text null rather than failing.
                this.callback.onTextChanged(String.valueOf(msg.obj));
                break;
            case 10007:
                    this.callback.onError(String.valueOf(msg.obj));
                break;
            // Result and message come from the data bundle; a missing key yields null.
            case 10013:
                Bundle bundle2 = msg.getData();
                String result = bundle2.getString("result");
                String _msg = bundle2.getString("message");
                this.callback.onPairSelected(result, _msg);
                break;

            // The bundle keys error, thread_url and return are passed in that order as tid, url
            // and vindicator, together with obj cast to ReplyPostResult.
            case 10006:
                Bundle bundle = msg.getData();
                String tid = bundle.getString("error");
                String url = bundle.getString("thread_url");
                String vindicator = bundle.getString("return");
                ReplyPostResult replyPostResult = (ReplyPostResult) msg.obj;
                this.callback.onPostSent(tid, url, vindicator, replyPostResult);
                break;
            // Only arg1 codes 1204 and 1206 map to error string resources; any other code is
            // ignored.
            case 10011:
                int id = msg.arg1;
                switch (id) {
                case 1204:
                    this.callback.onSelected(R.string.coolyou_http_get_entity_error);
                    break;

                case 1206:
                    this.callback.onSelected(R.string.coolyou_http_server_unkown_exception);
                    break;

                default:
                    break;
                }
                break;
            default:
                break;
            }
            // The superclass handler runs after every dispatched code, but only while the context
            // is still set.
            super.handleMessage(msg);
        }
    }
}
