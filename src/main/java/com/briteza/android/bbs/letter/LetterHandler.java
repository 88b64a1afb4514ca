/*
 * Turns message codes posted by LetterResponseHandler into calls on LetterContentActivity, on the
 * thread that owns this Handler. Code 501 carries a parsed item list, with page_total and error in
 * its data bundle. Code 512 carries the delete result, 507 the sent draft with its error, and 508
 * and 509 signal load and send failures. Codes 510 and 513, which the response handler also posts,
 * fall to the default and are ignored. Each call is made only when the context is a
 * LetterContentActivity.
 */
package com.briteza.android.bbs.letter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class LetterHandler extends Handler {

    private Context context;
    /**
     * Copies of the last values received; each is passed straight on to the activity.
     */
    private ArrayList<LetterItem> letters;
    private int pageTotal;
    private int errorCode;
    private int replyError;


    public LetterHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgCode = msg.what;
        switch (msgCode) {
            // 加载消息列表
            case 501:
                letters = (ArrayList<LetterItem>) msg.obj;
                Bundle b = msg.getData();
                // Missing keys default to 1 for both page_total and error, so a bundle without
                // data reads as one page with error 1.
                pageTotal = b.getInt("page_total", 1);
                errorCode = b.getInt("error", 1);
                if (context instanceof LetterContentActivity) {
                    ((LetterContentActivity) context).onLoadResult(letters, pageTotal, errorCode);
                }
                break;
            case 512:
                int state_delet = msg.getData().getInt("error", 1);

                if (context instanceof LetterContentActivity) {
                    ((LetterContentActivity) context).onDeleteResult(state_delet);
                }
                break;
            case 508:
                if (context instanceof LetterContentActivity) {
                    ((LetterContentActivity) context).showLoadFailed();
                }
                break;
            case 509:
                if (context instanceof LetterContentActivity) {
                    ((LetterContentActivity) context).onSendFailed();
                }
                break;
            case 507:
                if (context instanceof LetterContentActivity) {
                    // The draft object is the same instance LetterResponseHandler filled, which
                    // lets the activity match it to the message it sent.
                    LetterItem draft = (LetterItem) msg.obj;
                    replyError = msg.getData().getInt("error", 1);
                    ((LetterContentActivity) context).onSendResult(replyError, draft);
                }
                break;
            default:
                break;
        }
    }
}
