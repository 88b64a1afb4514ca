/*
 * Handles clicks for two views of HomeFragment: a tap on the load-failure layout reruns loadData,
 * and a tap on the no-network image opens the system settings screen.
 */
package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.view.View;

import com.briteza.android.bbs.R;

class ClickListener implements View.OnClickListener {
	final HomeFragment owner;
	ClickListener(HomeFragment nsf){
		this.owner = nsf;
	}

    @Override
    public void onClick(View v) {
    	 int id = v.getId();
    	 if (R.id.loading_dataprogress_fail == id) {
    		 owner.loadData();
         } else if (R.id.no_net_notice == id) {
         	Intent intent = new Intent();
             //跳转系统设置列表
             intent.setAction("android.settings.SETTINGS");
             owner.startActivity(intent);
         }
    }
}
