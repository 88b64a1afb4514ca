/*
 * Slides the post screen's tab cursor as its ViewPager scrolls, and asks the activity to highlight
 * the selected page's tab. Scroll state changes are ignored.
 */
package com.briteza.android.bbs.personal;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class MyPostPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final MyPostActivity activity;
    private float lastOffset;

    MyPostPageChangeListener(MyPostActivity mypostactivity)
    {
        super();
        activity = mypostactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
        activity.cursorView.clearAnimation();
        // offset is in multiples of the cursor's own width
        float f1 = 2.0F * ((float)i + f);
        TranslateAnimation translateanimation = new TranslateAnimation(1, lastOffset, 1, f1, 1, 0.0F, 1, 0.0F);
        lastOffset = f1;
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(100L);
        activity.cursorView.startAnimation(translateanimation);
    }

    @Override
    public void onPageSelected(int i)
    {
        activity.highlightTab(i);
    }
}
