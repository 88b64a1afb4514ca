/*
 * Title-bar actions for AtFriendActivity: the left button closes the screen, the title jumps the
 * list to its first row, and the right button returns the chosen friends. On confirm it copies the
 * adapter's selection into the activity and refuses with a toast when nothing is chosen. Otherwise
 * it saves the selection as recent, joins the names into the "name" extra and finishes with result
 * code 20.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.TitleBarListener;

class FriendSelectListener implements TitleBarListener {
    private final AtFriendActivity activity;

    FriendSelectListener(AtFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftButtonClick() {
        activity.finish();
    }

    @Override
    public void onRightButtonClick() {
        // Without an adapter, the previous selectedList is kept and checked instead.
        if (activity.friendAdapter != null) {
            activity.selectedList = activity.friendAdapter.getSelectedItems();
        }
        if (activity.selectedList == null || activity.selectedList.size() <= 0) {
            Toast.makeText(activity, R.string.coolyou_no_friend_select, Toast.LENGTH_SHORT).show();
        } else {
            // saveRecentFriends runs before finish, while selectedList still holds this selection.
            activity.saveRecentFriends();
            Intent data = new Intent();
            data.putExtra("name", activity.joinNames(activity.selectedList));
            activity.setResult(20, data);
            activity.finish();
        }
    }

    @Override
    public void onTitleClick() {
        activity.friendList.setSelection(0);
    }
}
