/*
 * When a logged-in user taps a floor's reply button, stores that post as the adapter's
 * selectedPost and sends it to the adapter's Handler; when logged out, the tap does nothing.
 */
package com.briteza.android.bbs.post;

import android.os.Message;
import android.view.View;

import com.briteza.android.bbs.utils.AppUtils;

final class ReplyClickListener implements View.OnClickListener {

	final PostAdapter adapter;
	final int position;
	/**
	 * position is an index into posts as passed by bindFloor, not a list row.
	 */
	ReplyClickListener(PostAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		boolean isLoggedIn = AppUtils.isLoggedIn(adapter.context);

		if (isLoggedIn) {
			adapter.selectedPost = (PostInfo) adapter.posts
					.get(position);
			if (adapter.selectedPost != null) {
				Message msg = new Message();
				// asks the activity to show the reply box
				msg.what = 666669;
				msg.obj = adapter.selectedPost;
				adapter.handler.sendMessage(msg);
			}
		}
	}
}
