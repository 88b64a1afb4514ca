/*
 * Serves the news pager's pages from a fragment list given at construction. A null list yields
 * zero pages and a null fragment for any index. getItemPosition keeps the base class behaviour,
 * which reports every page as unchanged.
 */
package com.briteza.android.bbs.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class MyNewsPagerAdapter extends FragmentPagerAdapter
{

    final MyNewsActivity activity;
    private ArrayList fragments;

    public MyNewsPagerAdapter(MyNewsActivity mynewsactivity, FragmentManager fragmentmanager, ArrayList arraylist)
    {
        super(fragmentmanager);
        activity = mynewsactivity;
        fragments = arraylist;
    }

    @Override
    public int getCount()
    {
        if(fragments != null)
            return fragments.size();
        else
            return 0;
    }

    @Override
    public Fragment getItem(int i)
    {
        if(fragments != null)
            return (Fragment)fragments.get(i);
        else
            return null;
    }

    @Override
    public int getItemPosition(Object obj)
    {
        return super.getItemPosition(obj);
    }
}
