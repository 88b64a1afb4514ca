/*
 * Opens the message row this listener was bound to. On click it hides the row's unread badge and
 * copies the row's thread address, tid and fid into both the adapter and the intent. It starts
 * PostFinalActivity when the address contains threadtype=0, and StartWebView for any other
 * non-empty address. An empty address opens nothing.
 */
package com.briteza.android.bbs.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.square.StartWebView;

class ItemClickListener implements View.OnClickListener {
	final ViewHolder holder;
	final MessageListAdapter adapter;
	final int position;

	ItemClickListener(MessageListAdapter adapter, ViewHolder holder,int position){
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		holder.badge.setVisibility(View.INVISIBLE);
		try {
			adapter.url = adapter.items.get(position).threadUrl;
			adapter.tid = adapter.items.get(position).tid;
			adapter.fid = adapter.items.get(position).fid;
			Intent intent = new Intent();
			intent.putExtra("urladdress", adapter.url);
			intent.putExtra("tid", adapter.tid);
			intent.putExtra("fid", adapter.fid);
			if (!adapter.url.equals("")) {
				if (adapter.url.contains("threadtype=0")) {
					intent.setClass(adapter.context, PostFinalActivity.class);
				} else {
					intent.setClass(adapter.context, StartWebView.class);
				}
				adapter.context.startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("out of bound", "exception");
		}
	}
}
