/*
 * Click handler for the sub-block header's sort frame: it opens the host SubBlockActivity's filter
 * popup with the mode flag false, handing over the header's frames and labels.
 */
package com.briteza.android.bbs.sector;

import android.view.View;

class SortClickListener
        implements View.OnClickListener {
    final SubBlockListAdapter adapter;
    final SectorItemHolder holder;

    SortClickListener(SubBlockListAdapter adapter, SectorItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((SubBlockActivity) adapter.context).showFilterPopup(adapter.context,
                false, holder.leftFrame, holder.rightFrame,
                holder.timeLabel, holder.ratingText);
    }
}
