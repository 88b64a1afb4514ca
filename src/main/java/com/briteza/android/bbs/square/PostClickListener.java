/*
 * Opens a post's detail screen on tap. When the host is MainActivity, it first logs a
 * "PostContentRecomment" analytics event through MobclickAgent, keyed by a string resource.
 */
package com.briteza.android.bbs.square;

import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.menu.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PostClickListener implements View.OnClickListener {
    final int position;
    final PostListAdapter owner;

    PostClickListener(PostListAdapter adapter, int pos) {
        super();
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.context instanceof MainActivity) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The event value joins the position and the thread id: position 3 with tid "1024"
            // gives "3_1024".
            String postId = String.valueOf(this.position) + "_" + this.owner.posts.get(this.position).tid;
            map.put(this.owner.context.getResources().getString(R.string.coolyou_postid), postId);
            MobclickAgent.onEvent(this.owner.context, "PostContentRecomment", map);
        }
        // openPostDetail reads the position back from the view id that bindRecommendClick set.
        this.owner.openPostDetail(v);
    }

}
