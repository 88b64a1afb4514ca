/*
 * Handles a tap on a block row by recording an analytics event keyed by the row position. It then
 * opens SubBlockActivity with the adapter's whole ForumInfo list and the tapped position, so the
 * next screen picks the entry itself.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteza.android.bbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BlockClickListener implements View.OnClickListener {
	final HotPostListAdapter adapter;
	final int position;

	BlockClickListener(HotPostListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View arg0) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The event value is the row position, not a server id; for example, "4" is sent for the
		// fifth row.
		String postid = String.valueOf(this.position);
		map.put(this.adapter.context.getResources().getString(
				R.string.coolyou_postid), postid);
		MobclickAgent.onEvent(this.adapter.context, "blockPosClick", map);

		Intent intent = new Intent(this.adapter.context, SubBlockActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mBlockListData", this.adapter.items);
		bundle.putInt("blockPos", this.position);
		intent.putExtras(bundle);
		this.adapter.context.startActivity(intent);
	}
}
