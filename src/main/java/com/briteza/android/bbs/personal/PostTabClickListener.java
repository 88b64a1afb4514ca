/*
 * Moves the post screen's pager to the page index fixed at construction when its tab is clicked,
 * so each tab view needs its own instance.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class PostTabClickListener
    implements View.OnClickListener
{

    final MyPostActivity activity;
    private int index;

    public PostTabClickListener(MyPostActivity mypostactivity, int i)
    {
        super();
        activity = mypostactivity;
        index = i;
    }

    @Override
    public void onClick(View view)
    {
        activity.pager.setCurrentItem(index);
    }
}
