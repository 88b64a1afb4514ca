/*
 * Routes clicks on the profile edit screen by view id. The head opens ImageBrowserNew in head-edit
 * mode and waits for a result. The nickname and title rows first check the network and then open
 * the matching dialog, whose callback checks the network again before sending. Taps on the head
 * and nickname are also reported as analytics events.
 */
package com.briteza.android.bbs.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class UserInfoEditClickListener implements View.OnClickListener{
	final UserInfoEditActivity activity;
	
	UserInfoEditClickListener(UserInfoEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        // 头像
        if (R.id.userinfo_edit_head == id) {
      	  MobclickAgent.onEvent(activity.context, "userEditHead");
      	  Intent intent = new Intent(activity, ImageBrowserNew.class);
      	  Bundle bd = new Bundle();
      	  bd.putBoolean("fromHeadEdit", true);
      	  intent.putExtras(bd);
      	  // The picked image comes back to the activity under request code 3.
      	  activity.startActivityForResult(intent, 3);
            // 昵称
        } else if (R.id.userinfo_edit_nickname == id) {
      	  MobclickAgent.onEvent(activity.context, "userEditNickname");
      	  if(!NetworkUtils.isNetworkAvailable(activity)){
      		  Toast.makeText(activity, R.string.coolyou_cool_cloud_network_error, Toast.LENGTH_SHORT).show();
      	  }else{
      		  // Only the exact string "0" allows a rename. Any other value shows the
      		  // already-changed toast, and a null flag throws.
      		  if (activity.renameFlag.equals("0")) {// 可以修改
      	    	  activity.showNicknameDialog();
      	      } else {
      	    	  Toast.makeText(activity, R.string.coolyou_mynickname_has_fix, Toast.LENGTH_SHORT).show();
      	      }
      	  }
        } else if (R.id.userinfo_edit_title == id) {
      	  if(!NetworkUtils.isNetworkAvailable(activity)){
      		  Toast.makeText(activity, R.string.coolyou_cool_cloud_network_error, Toast.LENGTH_SHORT).show();
      	  }else{
      		activity.showTitleDialog();
      	  }
        }
		
	}
}
