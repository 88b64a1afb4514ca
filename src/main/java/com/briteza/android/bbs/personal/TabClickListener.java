/*
 * Moves the news screen's ViewPager to the page index fixed at construction when its tab is
 * clicked, with one instance per tab.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class TabClickListener
    implements View.OnClickListener
{

    final MyNewsActivity activity;
    private int index;

    public TabClickListener(MyNewsActivity mynewsactivity, int i)
    {
        super();
        activity = mynewsactivity;
        index = i;
    }

    @Override
    public void onClick(View view)
    {
        activity.viewPager.setCurrentItem(index);
    }
}
