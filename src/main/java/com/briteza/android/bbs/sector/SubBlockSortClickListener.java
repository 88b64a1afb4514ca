/*
 * Records an analytics event tagged with the block id and opens the filter popup: in category mode
 * for the category button, in sort mode for the sort button. Any other id only builds the event
 * map.
 */
package com.briteza.android.bbs.sector;

import android.content.res.Resources;
import android.view.View;

import com.briteza.android.bbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SubBlockSortClickListener implements View.OnClickListener {
    final SubBlockActivity activity;

    SubBlockSortClickListener(SubBlockActivity subblockactivity) {
        super();
        activity = subblockactivity;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        HashMap<String, String> hashmap = new HashMap<>();
        String s = activity.blockId;
        Resources resources = activity.getResources();
        // The map key comes from a string resource, so the event's parameter name is that
        // resource's text.
        hashmap.put(resources.getString(R.string.coolyou_postid), s);
        switch (i) {
            case R.id.postlist_category:
                MobclickAgent.onEvent(activity.context, "subBlockSelect", hashmap);
                activity.showFilterPopup(activity, true, activity.categoryLayout, activity.sortLayout, activity.categoryNameText, activity.sortNameText);
                break;
            case R.id.post_sort:
                MobclickAgent.onEvent(activity.context, "subBlockSort", hashmap);
                activity.showFilterPopup(activity, false, activity.categoryLayout, activity.sortLayout, activity.categoryNameText, activity.sortNameText);
                break;
            default:
                break;
        }
    }
}
