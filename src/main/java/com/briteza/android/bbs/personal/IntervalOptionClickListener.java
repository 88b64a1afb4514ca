/*
 * Handles taps on the news interval rows. Each of the four row ids picks its own highlight image
 * and a string code, from "0" for the close row up to "3". The code is stored in the static
 * newsInterval field of NewsIntervalSetActivity. Taps on any other id change nothing.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.R;

class IntervalOptionClickListener
    implements View.OnClickListener
{

    final NewsIntervalSetActivity activity;

    IntervalOptionClickListener(NewsIntervalSetActivity newsintervalsetactivity)
    {
        super();
        activity = newsintervalsetactivity;
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if(R.id.userset_news_close == i)
        {
            activity.highlightOption(R.id.userset_news_closeimg);
            // newsInterval is static, so every reader of NewsIntervalSetActivity sees the latest
            // tapped code, not a per-screen value.
            NewsIntervalSetActivity.newsInterval = "0";
            return;
        }
        if(R.id.userset_news_five == i)
        {
            activity.highlightOption(R.id.userset_news_fiveimg);
            NewsIntervalSetActivity.newsInterval = "1";
            return;
        }
        if(R.id.userset_news_fifteen == i)
        {
            activity.highlightOption(R.id.userset_news_fifteenimg);
            NewsIntervalSetActivity.newsInterval = "2";
            return;
        }
        if(R.id.userset_news_thirty == i)
        {
            activity.highlightOption(R.id.userset_news_thirtyimg);
            NewsIntervalSetActivity.newsInterval = "3";
        }
    }
}
