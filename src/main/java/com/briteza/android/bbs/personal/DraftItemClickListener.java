/*
 * Handles a tap on a draft row. Outside selection mode it opens the draft. In selection mode it
 * toggles the draft in the controller and mirrors the result to the checkbox and the draft's
 * checked flag.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

class DraftItemClickListener implements View.OnClickListener {

    final DraftListAdapter adapter;

    final int position;

    final DraftViewHolder holder;

    DraftItemClickListener(DraftListAdapter adapter, int position, DraftViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.callback.isActive()) {
           adapter.openDraft(view);
        } else {
            adapter.callback.toggleSelected(adapter.drafts.get(position));
            // The state is read back from the controller rather than flipped locally, so the
            // controller, the checkbox and the flag stay in step.
            boolean isChecked = adapter.callback.isSelected(adapter.drafts.get(position));
            holder.checkBox.setChecked(isChecked);
            adapter.drafts.get(position).checked = isChecked;
        }
    }
}
