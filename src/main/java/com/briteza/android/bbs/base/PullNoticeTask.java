/*
 * Fetches the receiver's advert list off the main thread. Back on the main thread, it shows each
 * "panel" advert as a notification, loads each "icon" advert, and reschedules the receiver's alarm
 * when connectivityPull is set.
 */
package com.briteza.android.bbs.base;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class PullNoticeTask extends AsyncTask {
    final PullReceiver receiver;
    public PullNoticeTask(PullReceiver receiver) {
        this.receiver =receiver;
    }
    protected String loadNotices(Void... params) {
        // The return value is always null; showNotices works only from receiver.advertList.
        receiver.fetchAdverts(PullReceiver.activitiesUrl);
        return null;
    };
       
    protected void showNotices(String result) {
        super.onPostExecute(result);
        // A null or empty list skips everything, including the alarm reschedule.
        if ((receiver.advertList != null) && (receiver.advertList.size() != 0)) {
            Log.d("Timemark", "setNoticification_begin");
            int id = 0;
            for (Iterator<HashMap<String, String>> iterator = receiver.advertList.iterator(); iterator.hasNext();) {
                HashMap<String, String> map = iterator.next();
                String actUrl = map.get("actUrl");
                String imageUrl = map.get("imageUrl");
                String actText = map.get("actText");
                String displayType = map.get("displayType");
                
                if(displayType.equals("panel")){
                    receiver.showActivityNotification(actUrl, imageUrl, actText, id);
                    // Only panel entries consume an id, so [panel, icon, panel] posts
                    // notifications 0 and 1 with distinct ids.
                    id++;
                }
                // A type that is neither panel nor icon is skipped.
                if(displayType.equals("icon")){
                    receiver.loadAdvert(imageUrl);
                }
                
            }
            if ( receiver.connectivityPull ) {
            	receiver.scheduleAlarm();
            }
        }
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return loadNotices();
    }
    @Override
    protected void onPostExecute(Object result) {
        showNotices((String)result);
    }
}
