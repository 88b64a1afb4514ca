/*
 * Keeps the news screen's tab cursor, tab color and edit state in step with its ViewPager. While
 * paging, the cursor slides from its previous offset to the new one. When a page is selected, the
 * tab color is updated and the matching static fragment becomes activity.currentHelper. Page 0
 * also leaves that fragment's edit mode and sets the shared helper's all-selected flag. Any other
 * page clears that flag and resets the edit state.
 */
package com.briteza.android.bbs.personal;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class MyNewsPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final MyNewsActivity activity;
    private float lastOffset;

    MyNewsPageChangeListener(MyNewsActivity mynewsactivity)
    {
        super();
        activity = mynewsactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
        activity.cursor.clearAnimation();
        // offset is in multiples of the cursor's own width
        float f1 = 2.0F * ((float)i + f);
        TranslateAnimation translateanimation = new TranslateAnimation(1, lastOffset, 1, f1, 1, 0.0F, 1, 0.0F);
        // lastOffset records where this animation ends, so the next animation starts from there.
        // fillAfter keeps the cursor at that spot once the 100 ms run is over.
        lastOffset = f1;
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(100L);
        activity.cursor.startAnimation(translateanimation);
    }

    @Override
    public void onPageSelected(int i)
    {
        activity.updateTabColor(i);
        if(i == 0)
        {
            activity.currentHelper = MyNewsActivity.letterFragment;
            activity.currentHelper.onExitEdit();
            activity.helper.setAllSelected(true);
            return;
        } else
        {
            activity.currentHelper = MyNewsActivity.sysLetterFragment;
            activity.helper.setAllSelected(false);
            activity.setEditState(false, false);
            return;
        }
    }
}
