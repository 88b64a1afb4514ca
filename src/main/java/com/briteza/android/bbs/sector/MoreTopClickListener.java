/*
 * Click handler for the "more" link on the last top-post row: it passes the host activity's
 * topPosts list as a serializable extra and opens MoreTopActivity.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MoreTopClickListener
        implements View.OnClickListener {
    final SubBlockListAdapter adapter;

    MoreTopClickListener(SubBlockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Only a SubBlockActivity holds topPosts, so a click from any other context does nothing;
        // any exception while launching is caught and printed.
        if (adapter.context instanceof SubBlockActivity) {
            try {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("topPostList", ((SubBlockActivity) adapter.context).topPosts);
                intent.putExtras(mBundle);
                intent.setClass(adapter.context, MoreTopActivity.class);
                adapter.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
