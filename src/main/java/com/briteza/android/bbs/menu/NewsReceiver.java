/*
 * Reacts to the two news-alarm broadcasts registered by HomeFragment: the alarm action triggers a
 * pull refresh, and the cancel action rebinds the thread list with recommendation flags cleared.
 */
package com.briteza.android.bbs.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsReceiver extends BroadcastReceiver {
    final HomeFragment owner;

    NewsReceiver(HomeFragment tcf) {
        this.owner = tcf;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.yulong.android.coolyou.newsalarm")) {
            owner.onPullRefresh();
        } else if (intent.getAction().equals("com.yulong.android.coolyou.canclenewsalarm")) {
            owner.bindThreadList();
        }
    }
}
