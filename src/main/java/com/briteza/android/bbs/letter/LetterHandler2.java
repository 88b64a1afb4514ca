/*
 * Runs on the thread that created it and turns result codes into fragment updates. Code 200
 * dispatches on the fragment's current requestType and passes along results the fragment stored
 * before the message was sent. Codes 201 and 202 both show the empty state.
 */
package com.briteza.android.bbs.letter;

import android.os.Handler;
import android.os.Message;

class LetterHandler2 extends Handler
{
    final LetterListFragment fragment;
    
    LetterHandler2(LetterListFragment fraglist)
    {
        super();
        
        fragment = fraglist;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 200: // '\310'
            // requestType must be non-null here. Any value other than these five makes a 200
            // message do nothing.
            if(fragment.requestType.equals("privatemsg") || fragment.requestType.equals("loadmore") || fragment.requestType.equals("refresh"))
                fragment.handleListResult(fragment.fetchedItems, fragment.pageTotal, fragment.errorCode);
            else
            if(fragment.requestType.equals("delete"))
                fragment.handleDeleteResult(fragment.errorCode);
            else
            if(fragment.requestType.equals("unread"))
                fragment.handleUnreadResult(fragment.errorCode);
            break;

        case 201:
            fragment.showNoData();
            break;

        case 202:
            fragment.showNoData();
            break;
        }
        super.handleMessage(msg);
    }
}
