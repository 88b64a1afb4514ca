/*
 * Reacts to the title bar of SelecteBlockAndClassifyActivity: the left button closes the screen,
 * tapping the title scrolls its list to the top, and the right button does nothing.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;

import com.briteza.android.bbs.views.TitleBarListener;

class BlockPickerCallback implements TitleBarListener {
    final SelecteBlockAndClassifyActivity activity;

    BlockPickerCallback(SelecteBlockAndClassifyActivity selectblockandclassifyactivity) {
        activity = selectblockandclassifyactivity;
    }

    @Override
    public void onLeftButtonClick() {
        Intent intent = new Intent();
        // Returns the currently stored position with result code 3, the same reply a row tap
        // gives.
        intent.putExtra("blockNameBack", activity.position);
        activity.setResult(3, intent);
        activity.finish();
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onTitleClick() {
        activity.listView.setSelection(0);
    }

}
