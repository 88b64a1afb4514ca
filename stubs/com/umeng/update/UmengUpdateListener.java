// Stand-in for the Umeng app-update SDK's result callback (com.umeng.update).
package com.umeng.update;

public interface UmengUpdateListener {
    /** statusCode: 0 update available, 1 no update, 2 not on wifi, 3 timed out. */
    void onUpdateReturned(int statusCode, UpdateResponse updateInfo);
}
