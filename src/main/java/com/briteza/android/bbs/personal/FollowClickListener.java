/*
 * Follows the listed user when its view is clicked, using the adapter, user name and position
 * captured at construction. Nothing is sent without a network connection.
 */
package com.briteza.android.bbs.personal;

import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

class FollowClickListener implements View.OnClickListener
{
    final FansListAdapter adapter;
    final String userName;
    final int position;

    FollowClickListener(FansListAdapter fansListAdapter, String str, int i)
    {
        super();
        adapter = fansListAdapter;
        userName = str;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // The network is checked on every click, so a lost connection stops the request before any
        // task is created.
        if(!NetworkUtils.isNetworkAvailable(adapter.context))
        {
            Toast.makeText(adapter.context, R.string.coolyou_cool_cloud_network_error, Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            (new FollowTask(adapter, userName, position)).execute(new String[0]);
            return;
        }
    }
}
