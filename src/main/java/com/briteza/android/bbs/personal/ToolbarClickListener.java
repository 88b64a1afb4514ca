/*
 * Routes taps on the news screen's toolbar by view id. Back finishes the activity. Edit and
 * cancel-edit toggle editMode and drive both the shared helper and the current page's helper.
 * Select-all and deselect-all also update both helpers and the edit state. Mark-read and delete
 * are forwarded only to the current page's helper.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.R;

class ToolbarClickListener
    implements View.OnClickListener
{

    final MyNewsActivity activity;

    ToolbarClickListener(MyNewsActivity mynewsactivity)
    {
        super();
        activity = mynewsactivity;
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        // There is no return here, but the back id matches none of the checks below, so nothing
        // else runs.
        if(i == R.id.content_index_goback)
            activity.finish();
        if(i == R.id.content_edit)
        {
            activity.editMode = true;
            activity.helper.start();
            activity.currentHelper.onEnterEdit();
            activity.setEditState(true, false);
            return;
        }
        if(i == R.id.content_disedit)
        {
            activity.editMode = false;
            activity.helper.exit();
            activity.currentHelper.onExitEdit();
            activity.setEditState(false, false);
            return;
        }
        if(i == R.id.content_selectall)
        {
            activity.helper.complete();
            activity.currentHelper.onSelectAll();
            activity.setEditState(true, true);
            return;
        }
        if(i == R.id.content_disselectall)
        {
            activity.helper.cancel();
            activity.currentHelper.onDeselectAll();
            activity.setEditState(true, false);
            return;
        }
        if(i == R.id.unreadimage)
        {
            // Mark-read and delete leave editMode, the shared helper and the toolbar state
            // untouched.
            activity.currentHelper.onMarkRead();
            return;
        }
        if(i == R.id.deleteimage)
            activity.currentHelper.onDelete();
    }
}
