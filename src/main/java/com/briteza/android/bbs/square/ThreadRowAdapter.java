/*
 * Abstract adapter base that holds what the row listeners reach through the adapter. That is the
 * item list, a result handler, the shared AppState, and the tid, fid and recommend URL of the
 * tapped row. The constructor fixes the first three, while tid, fid and recommendUrl start null
 * and are never set here. selectRow is the hook that subclasses override.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.ThreadItem;

import java.util.ArrayList;

/**
 * What the row reply and recommend listeners read and write on a thread list adapter, shared by
 * PostListAdapter and HotPostListAdapter.
 */
abstract class ThreadRowAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself is kept, so changes the caller makes to it are what the adapter
     * shows.
     */
    ArrayList<ThreadItem> posts;
    /** Receives the recommend result as message 10013. */
    Handler handler;
    /** The shared AppState instance, so every adapter toggles the same reply bar. */
    AppState replyBar;
    String tid;
    String fid;
    String recommendUrl;

    ThreadRowAdapter(Context context, ArrayList<ThreadItem> posts, Handler handler) {
        this.context = context;
        this.posts = posts;
        this.handler = handler;
        this.replyBar = AppState.getInstance();
    }

    /** Called when a reply or recommend button of the row at position is tapped; no-op here. */
    void selectRow(View button, int position) {
    }
}
