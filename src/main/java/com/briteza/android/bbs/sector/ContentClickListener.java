/*
 * Records which row's body was tapped on the shared SubBlockListAdapter, logs an analytics event
 * for it, then hands the view to openPost. The adapter's clickedPosition, clickedTid and
 * clickedFid are set before openPost is called, so they describe this tap when it runs.
 */
package com.briteza.android.bbs.sector;

import android.view.View;

import com.briteza.android.bbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ContentClickListener implements View.OnClickListener {
    private final SubBlockListAdapter host;

    ContentClickListener(SubBlockListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The row's view id doubles as its list position, so that id must be a valid index into
        // items or get throws.
        host.clickedPosition = v.getId();
        host.clickedTid = host.items.get(host.clickedPosition).tid;
        host.clickedFid = host.items.get(host.clickedPosition).fid;
        String ppid = host.context.getResources().getString(R.string.coolyou_postid);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        // The event value joins the forum and thread ids; for example, fid "5" and tid "120" give
        // "5_120".
        String postId = host.clickedFid + "_" + host.clickedTid;
        eventMap.put(ppid, postId);
        MobclickAgent.onEvent(host.context, "subBlockItemContent", eventMap);
        host.openPost(v);
    }
}
