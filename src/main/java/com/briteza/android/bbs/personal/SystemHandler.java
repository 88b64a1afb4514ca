package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.model.MessageItem;

import java.util.ArrayList;

class SystemHandler extends Handler {
	final SystemNoticeFragment owner;
	
	SystemHandler(SystemNoticeFragment systemNoticeFragment) {
		this.owner = systemNoticeFragment;
	}

	@Override
	public void handleMessage(final Message msg) {
      // 10000 carries the parsed list in obj and the total page count in arg1; 10001 is a network
      // error, 50002 a non-"1" result or no notices at all.
      switch (msg.what) {
        case 10000:
            // An unchecked cast; only onResult sends 10000, and it always puts an ArrayList of
            // MessageItem there.
            ArrayList<MessageItem> items = (ArrayList<MessageItem>) msg.obj;
            int totalPage = msg.arg1;
            owner.onDataLoaded(items, totalPage);
            break;
            
        case 10001:
        	owner.showFailState();
            break;
            
        case 50002:
        	owner.showNoDataState();
            break;
            
        default:
          break;
      }
    }
}
