/*
 * Handles a tap on a thread row: in edit mode it asks the adapter to post a delete message for the
 * row's position; otherwise it opens the thread.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class MyThreadItemClickListener implements View.OnClickListener {

    final MyThreadListAdapter adapter;

    final int position;

    MyThreadItemClickListener(MyThreadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.editMode) {
            adapter.sendDeleteMessage(position);
        } else {
            adapter.openThread(view);
        }
    }
}
