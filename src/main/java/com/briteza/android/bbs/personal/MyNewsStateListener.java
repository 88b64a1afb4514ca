package com.briteza.android.bbs.personal;

import com.briteza.android.bbs.base.SelectionListener;
import com.briteza.android.bbs.model.BaseModel;

/**
 * Reflects edit-state changes in the news screen's toolbar.
 */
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
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the icon keeps its space in the
            // layout.
            activity.rightIcon.setVisibility(0);
            return;
        } else
        {
            activity.rightIcon.setVisibility(4);
            return;
        }
    }

    @Override
    public void onItemChanged(BaseModel basemodel, boolean flag)
    {
    }

    @Override
    public void onStateChanged(int i)
    {
        // State 2 restores the normal toolbar. States 3 and 4 swap the select-all and deselect-all
        // buttons. Any other state changes nothing. 8 is View.GONE.
        if(i != 2)
        {
            if(i == 3)
            {
                activity.selectAll.setVisibility(8);
                activity.disSelectAll.setVisibility(0);
                return;
            }
            if(i == 4)
            {
                activity.selectAll.setVisibility(0);
                activity.disSelectAll.setVisibility(8);
                return;
            }
        } else
        {
            activity.editOperate.setVisibility(8);
            activity.goBack.setVisibility(0);
            activity.selectAll.setVisibility(8);
            activity.disSelectAll.setVisibility(8);
            activity.edit.setVisibility(0);
            activity.disEdit.setVisibility(8);
        }
    }
}
