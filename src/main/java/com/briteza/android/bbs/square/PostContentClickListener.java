/*
 * Handles a tap on a post row. When the adapter's host is MainActivity, it records an analytics
 * event keyed by row index and tid, such as "4_" followed by the tid for row 4. It then always
 * asks the adapter to open the post.
 */
package com.briteza.android.bbs.square;

import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.menu.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PostContentClickListener implements View.OnClickListener{
	final HotPostListAdapter adapter;
	final int position;

	PostContentClickListener(HotPostListAdapter hotpostlistadapter, int position2) {
		adapter = hotpostlistadapter;
		position = position2;
	}

	public void onClick(View view) {
		if (adapter.context instanceof MainActivity) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			String s = (new StringBuilder()).append(position).append("_")
					.append(adapter.posts.get(position).tid).toString();
			hashmap.put(
					adapter.context.getResources().getString(R.string.coolyou_postid),
					s);
			MobclickAgent.onEvent(adapter.context, "PostContentRecomment", hashmap);
		}
		adapter.openPost(view);
	}
}
