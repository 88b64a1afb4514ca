/*
 * Follows or unfollows the adapter's sub-block when the subscribe button is tapped. With network
 * and login, it logs an analytics event, flips followed and subBlock.selected, swaps the button
 * drawable and shows a toast. It then sends the favorite or unfavorite request through
 * BlockListManager with request code 551. Without login it starts the login flow with the host
 * screen as its listener, and without network it only shows a toast.
 */
package com.briteza.android.bbs.sector;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SubscribeBlockListener implements View.OnClickListener {
    private final SubBlockListAdapter host;
    private final ImageView subscribeButton;

    SubscribeBlockListener(SubBlockListAdapter host, ImageView view) {
        this.host = host;
        this.subscribeButton = view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(host.context)) {
            if (AppUtils.isLoggedIn(host.context)) {
                String blockId = host.subBlock.id;
                String ppid = host.context.getResources().getString(R.string.coolyou_postid);
                HashMap<String, String> eventMap = new HashMap<String, String>();
                eventMap.put(ppid, blockId);
                MobclickAgent.onEvent(host.context, "subBlockBook", eventMap);

                // followed holds the state before the tap, so true means this tap unfollows.
                if (host.followed) {
                    subscribeButton.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.coolyou_to_block_guanzhu));
                    // Local state, icon and toast change before the request is sent, and nothing
                    // here rolls them back if the request fails.
                    host.followed = false;
                    host.subBlock.selected = false;
                    Toast.makeText(host.context, host.context.getResources().getString(R.string.coolyou_subscribe_block_cancle), Toast.LENGTH_SHORT).show();
                    // The reply (552/553) is not shown, so no handler is given.
                    BlockListManager manager = new BlockListManager(host.context, null, true);
                    // The block id is appended as given; for example, id 42 gives a URL ending in
                    // mod=unfavorite&id=42.
                    String url = AppUtils.getBaseUrl() + "apkapi/blockforums.php?mod=unfavorite&id=" + blockId;
                    manager.requestBlockList(url, 551);
                } else {
                    subscribeButton.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.coolyou_dis_block_guanzhu));
                    host.followed = true;
                    host.subBlock.selected = true;
                    Toast.makeText(host.context, host.context.getResources().getString(R.string.coolyou_subscribe_block_success), Toast.LENGTH_SHORT).show();
                    BlockListManager manager = new BlockListManager(host.context, null, true);
                    String url = AppUtils.getBaseUrl() + "apkapi/blockforums.php?mod=favorite&id=" + blockId;
                    manager.requestBlockList(url, 551);
                }
            } else {
                LoginActivity loginActivity = new LoginActivity(host.context, false);
                // The cast requires host.context to be a SubBlockActivity, and any other context
                // throws ClassCastException here.
                loginActivity.setLoginListener((SubBlockActivity) host.context);
                loginActivity.login2();
            }
        } else {
            NetworkUtils.showToast(host.context, R.string.coolyou_network_connect_fail);
        }
    }
}
