/*
 * Turns two broadcast actions into calls on the fragment it was built with: the news-alarm action
 * redraws the profile from stored preferences, and the cancel action switches the page to its
 * logged-out look.
 */
package com.briteza.android.bbs.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsAlarmReceiver extends BroadcastReceiver
{
  final PersonalInfoFragment fragment;

  NewsAlarmReceiver(PersonalInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.yulong.android.coolyou.newsalarm"))
      this.fragment.loadUserInfo();
    else if (intent.getAction().equals("com.yulong.android.coolyou.canclenewsalarm"))
      this.fragment.showLoggedOutState();
  }
}
