/*
 * Opens FansInfomationActivity for the tapped avatar's user, passing the id as the "uid" extra.
 * With no network connection it shows an error toast instead. When the adapter is already inside
 * FansInfomationActivity, the tap does nothing, so that screen does not open another copy of
 * itself.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.utils.NetworkUtils;

class UserClickListener implements View.OnClickListener {
    final PostListAdapter owner;
    final String uid;

    UserClickListener(PostListAdapter postListAdapter, String userId) {
        super();
        this.owner = postListAdapter;
        this.uid = userId;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(this.owner.context)) {
            Toast.makeText(this.owner.context, R.string.coolyou_cool_cloud_network_error, Toast.LENGTH_SHORT).show();
        } else if (!(this.owner.context instanceof FansInfomationActivity)) {
            Intent fansIntent = new Intent();
            fansIntent.setClass(this.owner.context, FansInfomationActivity.class);
            fansIntent.putExtra("uid", this.uid);
            this.owner.context.startActivity(fansIntent);
        }
    }
}
