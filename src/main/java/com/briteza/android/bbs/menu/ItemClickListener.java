/*
 * Opens the advert tapped in the home gallery and logs the tap as an analytics event. The gallery
 * position is wrapped into the advert list. Thread links go to a post or web view screen with the
 * link and parsed tid, and other links go to the advert page screen. The event label is the
 * wrapped position joined to the tid or to the whole link.
 */
package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.Contact;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.square.LoadUrlActivity;
import com.briteza.android.bbs.square.StartWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment owner;
	ItemClickListener(HomeFragment nsf){
		this.owner = nsf;
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Contact> ads = (ArrayList<Contact>) owner.advertData.contacts;
        // An empty list returns early, which also avoids a modulo by zero below.
        if (ads.size() == 0) return;
        Intent intent = new Intent();
        // Example: with 3 adverts, position 7 maps to 1.
        int pos = position % ads.size();
        String url = Uri.parse(ads.get(pos).name2).toString();
        // Thread links open as native posts when count is 0 and in a web view for any other
        // count.
        if (url.contains("thread")) {
            String tid = null;
            try {
                // If parsing throws, tid stays null and the screen still opens.
                tid = owner.extractTid(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int flag = ads.get(pos).count;
            if (flag == 0) {
                // 直接加载帖子
                intent.setClass(owner.context, PostFinalActivity.class);
            } else {
                // 加载网页帖子
                intent.setClass(owner.context, StartWebView.class);
            }
            intent.putExtra("urladdress", url);
            intent.putExtra("tid", tid);
        } else {
            //加载广告专用页面
            intent.setClass(owner.context, LoadUrlActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
        }
        //统计广告点击项
        String[] einfo = ads.get(pos).name2.split("tid=");
        if (einfo.length == 2) {
            HashMap<String, String> map = new HashMap<>();
            String label = String.valueOf(pos) + "_" + einfo[1];
            map.put(owner.getResources().getString(R.string.coolyou_postid), label);
            MobclickAgent.onEvent(owner.activity, "adverts", map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            String label = String.valueOf(pos) + "_" + einfo[0];
            map.put(owner.getResources().getString(R.string.coolyou_postid), label);
            MobclickAgent.onEvent(owner.activity, "adverts", map);
        }
        owner.startActivity(intent);
    }
}
