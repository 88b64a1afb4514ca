/*
 * Toggles the adapter's reply bar for a post. If the bar is hidden, it selects the row and records
 * the post's fid and tid on the adapter and in NetworkUtils. It then shows the bar and opens the
 * soft keyboard on its input. If the bar is showing, it clears the current tid and fid and hides
 * the bar. Users who are not logged in get a toast, and nothing happens when the bar has no main
 * layout.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

class ReplyClickListener implements View.OnClickListener {
    final int position;
    final ThreadRowAdapter owner;

    ReplyClickListener(ThreadRowAdapter adapter, int pos) {
        super();
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(this.owner.context)) {
            if (this.owner.replyBar.getMainLayout() != null) {
                // 8 is View.GONE; an INVISIBLE bar counts as showing, so it takes the hide branch.
                if (8 == this.owner.replyBar.getMainLayout().getVisibility()) {
                    this.owner.selectRow(v, this.position);
                    this.owner.fid = this.owner.posts.get(this.position).fid;
                    this.owner.tid = this.owner.posts.get(this.position).tid;
                    NetworkUtils.setCurrentTid(this.owner.tid);
                    NetworkUtils.setCurrentFid(this.owner.fid);
                    this.owner.replyBar.getMainLayout().setVisibility(View.VISIBLE);
                    // Focus is requested before showSoftInput so the keyboard attaches to the
                    // reply input.
                    this.owner.replyBar.getSearchInput().requestFocus();
                    this.owner.replyBar.getSearchInput().setFocusable(true);
                    ((InputMethodManager) this.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                            this.owner.replyBar.getSearchInput(), 0);
                } else {
                    NetworkUtils.setCurrentTid(null);
                    NetworkUtils.setCurrentFid(null);
                    this.owner.replyBar.getMainLayout().setVisibility(View.GONE);
                }
            }
        } else {
            NetworkUtils.showToast(this.owner.context, R.string.coolyou_reply_notlogin);
        }
    }

}
