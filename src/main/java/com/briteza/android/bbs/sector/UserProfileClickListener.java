/*
 * Opens the profile screen for the user id given at construction, and offline taps only show a
 * toast. Online, it logs a "subBlockItemUser" event keyed by the post-id string resource with the
 * user id as its value. It then starts FansInfomationActivity with that id in the "uid" extra.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class UserProfileClickListener implements View.OnClickListener {
    private final SubBlockListAdapter host;
    private final String userId;

    UserProfileClickListener(SubBlockListAdapter host, String s) {
        this.host = host;
        this.userId = s;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(host.context)) {
            Toast.makeText(host.context, R.string.coolyou_cool_cloud_network_error, Toast.LENGTH_SHORT).show();
        } else {
            String ppid = userId;
            String ppid1 = host.context.getResources().getString(R.string.coolyou_postid);
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put(ppid1, ppid);
            MobclickAgent.onEvent(host.context, "subBlockItemUser", eventMap);
            Intent intent = new Intent();
            // No FLAG_ACTIVITY_NEW_TASK is added, so host.context must be an Activity for
            // startActivity to succeed.
            intent.setClass(host.context, FansInfomationActivity.class);
            intent.putExtra("uid", userId);
            host.context.startActivity(intent);
        }
    }
}
