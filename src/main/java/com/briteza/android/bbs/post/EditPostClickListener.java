/*
 * Opens SendPostActivity to edit the thread's first post. It passes that post, the thread id and
 * the post's chunk-row count from PostAdapter.countFloorPages.
 */
package com.briteza.android.bbs.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteza.android.bbs.square.SendPostActivity;

import java.io.Serializable;

/**
 * 编辑按钮点击后，直接进入发帖内容编辑界面SendPostActivity
 */
final class EditPostClickListener implements View.OnClickListener {

	final PostAdapter adapter;

	EditPostClickListener(PostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();

		// posts[0] must be Serializable at runtime, or this cast throws.
		bundle.putSerializable("editcontent",
				(Serializable) adapter.posts.get(0));
		bundle.putString("tid", adapter.tid);
		bundle.putInt(
				"pagenum",
				adapter.countFloorPages((PostInfo) adapter.posts.get(0)));
		Intent intent = new Intent();
		intent.setClass(adapter.context, SendPostActivity.class);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
