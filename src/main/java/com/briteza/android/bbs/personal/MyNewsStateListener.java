/*
 * Reflects selection-helper callbacks in the news screen's toolbar. When all-selected turns on,
 * the right icon is shown. Otherwise the icon is hidden but keeps its place. State codes 2, 3 and
 * 4 each switch a set of toolbar views. Other codes and item changes leave the views as they are.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.base.SelectionListener;
import com.briteza.android.bbs.model.BaseModel;

class MyNewsStateListener
    implements SelectionListener
{

    final MyNewsActivity activity;

    MyNewsStateListener(MyNewsActivity mynewsactivity)
    {
        super();
        activity = mynewsactivity;
    }

    @Override
    public void onAllSelectedChanged(boolean flag)
    {
        if(flag)
        {
            activity.rightIcon.setVisibility(View.VISIBLE);
            return;
        } else
        {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the toolbar
            // buttons below.
            activity.rightIcon.setVisibility(View.INVISIBLE);
            return;
        }
    }

    @Override
    public void onItemChanged(BaseModel basemodel, boolean flag)
    {
    }

    /**
     * State 2 restores the plain toolbar: back and edit are visible, while the edit controls,
     * select-all, deselect-all and the cancel-edit button are gone. State 3 shows only
     * deselect-all of the two select buttons, and state 4 shows only select-all.
     */
    @Override
    public void onStateChanged(int i)
    {
        if(i != 2)
        {
            if(i == 3)
            {
                activity.selectAll.setVisibility(View.GONE);
                activity.disSelectAll.setVisibility(View.VISIBLE);
                return;
            }
            if(i == 4)
            {
                activity.selectAll.setVisibility(View.VISIBLE);
                activity.disSelectAll.setVisibility(View.GONE);
                return;
            }
        } else
        {
            activity.editOperate.setVisibility(View.GONE);
            activity.goBack.setVisibility(View.VISIBLE);
            activity.selectAll.setVisibility(View.GONE);
            activity.disSelectAll.setVisibility(View.GONE);
            activity.edit.setVisibility(View.VISIBLE);
            activity.disEdit.setVisibility(View.GONE);
        }
    }
}
