/*
 * Returns the tapped row of SelecteBlockAndClassifyActivity to its caller and closes that screen.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BlockItemClickListener implements AdapterView.OnItemClickListener {
    final SelecteBlockAndClassifyActivity activity;

    BlockItemClickListener(SelecteBlockAndClassifyActivity selectblockandclassifyactivity) {
        activity = selectblockandclassifyactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.position = position;
        Intent intent = new Intent();
        // The position index, not a name, goes back under "blockNameBack", with result code 3 set
        // on the next line.
        intent.putExtra("blockNameBack", activity.position);
        activity.setResult(3, intent);
        // The tapped row is marked as selected in the adapter before the activity finishes.
        activity.adapter.setSelectedPosition(activity.position);
        activity.adapter.notifyDataSetChanged();
        activity.finish();
    }
}
