/*
 * Toggles the quick reply panel of the hosting screen, which must be a SubBlockActivity or
 * MoreTopActivity; any other context does nothing. Opening the panel records the tapped row's
 * forum and thread ids on the adapter and in NetworkUtils as the reply target, focuses the reply
 * field, shows the soft keyboard and logs an analytics event. Closing it clears that target and
 * hides the panel, and logged-out users get a toast instead.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ReplyClickListener implements View.OnClickListener {
    private final SubBlockListAdapter host;

    ReplyClickListener(SubBlockListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(host.context)) {
            if (host.context != null) {
                if (host.context instanceof SubBlockActivity) {
                    View layout = ((SubBlockActivity) host.context).getQuickPostLayout();
                    // The panel's visibility decides the direction: GONE opens it for this row,
                    // and any other state closes it, even when the tap comes from a different row.
                    if (layout.getVisibility() == View.GONE) {
                        host.commentCountView = (TextView) v.findViewById(R.id.postcomment_new);
                        // The view id is used as the row's list position.
                        host.clickedPosition = v.getId();
                        // A position past the end of items leaves the panel closed and the reply
                        // target unchanged, though commentCountView has already been replaced.
                        if (host.items != null && host.items.size() > host.clickedPosition) {
                            host.clickedFid = host.items.get(host.clickedPosition).fid;
                            host.clickedTid = host.items.get(host.clickedPosition).tid;
                            // The reply target is kept in NetworkUtils, so it stays set after this
                            // listener returns until a closing tap clears it.
                            NetworkUtils.setReplyTid(host.clickedTid);
                            NetworkUtils.setReplyFid(host.clickedFid);

                            // The panel is made visible first, so the reply field can take focus
                            // and receive the keyboard.
                            layout.setVisibility(View.VISIBLE);
                            ((SubBlockActivity) host.context).getReplyEdit().requestFocus();
                            ((SubBlockActivity) host.context).getReplyEdit().setFocusable(true);
                            InputMethodManager inputMgr = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.showSoftInput(((SubBlockActivity) host.context).getReplyEdit(), 0);
                            String ppid = host.context.getResources().getString(R.string.coolyou_postid);
                            HashMap<String, String> eventMap = new HashMap<String, String>();
                            String postId = host.clickedFid + "_" + host.clickedTid;
                            eventMap.put(ppid, postId);
                            MobclickAgent.onEvent(host.context, "subBlockItemComment", eventMap);
                        }
                    } else {
                        // Closing sets both reply ids back to null before hiding the panel.
                        NetworkUtils.setReplyTid(null);
                        NetworkUtils.setReplyFid(null);
                        layout.setVisibility(View.GONE);
                    }
                } else if (host.context instanceof MoreTopActivity) {
                    // This is the same sequence as the SubBlockActivity branch, using
                    // MoreTopActivity's panel and reply field, so a change to one branch needs the
                    // matching change in the other.
                    View layout = ((MoreTopActivity) host.context).getQuickPostLayout();
                    if (layout.getVisibility() == View.GONE) {
                        host.commentCountView = (TextView) v.findViewById(R.id.postcomment_new);
                        host.clickedPosition = v.getId();
                        if (host.items != null && host.items.size() > host.clickedPosition) {
                            host.clickedFid = host.items.get(host.clickedPosition).fid;
                            host.clickedTid = host.items.get(host.clickedPosition).tid;
                            NetworkUtils.setReplyTid(host.clickedTid);
                            NetworkUtils.setReplyFid(host.clickedFid);

                            layout.setVisibility(View.VISIBLE);
                            ((MoreTopActivity) host.context).getReplyEdit().requestFocus();
                            ((MoreTopActivity) host.context).getReplyEdit().setFocusable(true);
                            InputMethodManager inputMgr = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.showSoftInput(((MoreTopActivity) host.context).getReplyEdit(), 0);
                            String ppid = host.context.getResources().getString(R.string.coolyou_postid);
                            HashMap<String, String> eventMap = new HashMap<String, String>();
                            String postId = host.clickedFid + "_" + host.clickedTid;
                            eventMap.put(ppid, postId);
                            MobclickAgent.onEvent(host.context, "subBlockItemComment", eventMap);
                        }
                    } else {
                        NetworkUtils.setReplyTid(null);
                        NetworkUtils.setReplyFid(null);
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // When the user is not logged in, only the toast is shown and the panel is left as it
            // is.
            NetworkUtils.showToast(host.context, R.string.coolyou_reply_notlogin);
        }
    }
}
