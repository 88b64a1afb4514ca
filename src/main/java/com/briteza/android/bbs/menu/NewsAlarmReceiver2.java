package com.briteza.android.bbs.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsAlarmReceiver2 extends BroadcastReceiver {

	final BlockFragment fragment;



	NewsAlarmReceiver2(BlockFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// One action triggers a refresh and the other only redraws the list from the current
		// adapter.
		if (intent.getAction().equals("com.yulong.android.coolyou.newsalarm"))
			fragment.onPullRefresh();
		else if (intent.getAction().equals("com.yulong.android.coolyou.canclenewsalarm"))
			fragment.refreshAdapter();
	}
}
