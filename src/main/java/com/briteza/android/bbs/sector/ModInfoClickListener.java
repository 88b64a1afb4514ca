/*
 * Click handler for one moderator name in the sub-block header: it logs an analytics event
 * carrying the moderator's uid, then opens FansInfomationActivity for that uid.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ModInfoClickListener
        implements View.OnClickListener {
    final SubBlockListAdapter adapter;
    final String uid;

    ModInfoClickListener(SubBlockListAdapter adapter, String uid) {
        this.adapter = adapter;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> item = new HashMap<String, String>();
        String uidValue = this.uid;
        // The event map's key comes from a string resource and its value is the moderator uid; the
        // same uid is passed on as the "uid" extra below.
        item.put(adapter.context.getResources().getString(R.string.coolyou_postid), uidValue);
        MobclickAgent.onEvent(adapter.context, "subBlockModInfo", item);
        Intent intent = new Intent();
        intent.setClass(adapter.context, FansInfomationActivity.class);
        intent.putExtra("uid", this.uid);
        adapter.context.startActivity(intent);
    }
}
