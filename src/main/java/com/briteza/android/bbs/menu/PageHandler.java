/*
 * Runs one step of the advert auto-scroll for what 1. It takes the gallery's selected position
 * plus one, posts it as arg1 of a 10010 message to the fragment's pageHandler, then schedules the
 * next step. Example: selected 2 sends 3. With no gallery the loop stops, since nothing
 * reschedules.
 */
package com.briteza.android.bbs.menu;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler{
	final HomeFragment owner;
	PageHandler(HomeFragment nsf){
		this.owner = nsf;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.gallery != null) {
                    owner.galleryPage = owner.gallery.getSelectedItemPosition() + 1;
                    if (owner.pageHandler != null) {
                        Message galleryMsg = new Message();
                        galleryMsg.arg1 = owner.galleryPage;
                        galleryMsg.what = 10010;
                        owner.pageHandler.sendMessage(galleryMsg);
                    }
                    owner.scheduleAutoScroll();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
