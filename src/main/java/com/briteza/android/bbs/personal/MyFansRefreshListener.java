/*
 * Click handler whose only effect is calling showLoadingState on the MyFansActivity it was given.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class MyFansRefreshListener implements View.OnClickListener {
  final MyFansActivity activity;

  MyFansRefreshListener(MyFansActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onClick(View v_) {
    activity.showLoadingState();
  }
}
