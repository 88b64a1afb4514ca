/*
 * Turns a matching broadcast into a message with what 4 and the list position in arg1. The message
 * is posted to the activity's asyncHandler, so the row removal runs on that handler's thread.
 */
package com.briteza.android.bbs.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class CancelCollectReceiver extends BroadcastReceiver {

    final myCollectActivity activity;

    CancelCollectReceiver(myCollectActivity activity) {
        this.activity = activity;        
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.yulong.android.coolyou.canclecollect")){
            // The position is -1 when the extra is absent, and it is passed on without a check.
            int position = intent.getIntExtra("putPosition", -1);
            Message message = new Message();
            message.arg1 = position;
            message.what = 4;
            // If the handler is not yet set, the broadcast is dropped.
            if (activity.asyncHandler != null) {
                activity.asyncHandler.sendMessage(message);
            }
        }
    }

}
