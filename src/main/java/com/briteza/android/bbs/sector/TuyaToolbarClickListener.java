/*
 * Dispatches the tuya toolbar buttons by view id. Back finishes; confirm asks the canvas to save
 * by sending message 2 to its saveHandler; clear calls restoreUndo; paint toggles the brush menu
 * popup. Background opens the gallery picker with request code 2, and its result returns to
 * TuyaActivity.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.briteza.android.bbs.R;

class TuyaToolbarClickListener implements View.OnClickListener {
    private final TuyaActivity activity;

    TuyaToolbarClickListener(TuyaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuya_back:
                activity.finish();
                break;
            case R.id.tuya_confirm:
                new Message();
                // obtain binds the message to saveHandler with what 2, and the save itself happens
                // when that handler processes it.
                Message message = Message.obtain(activity.canvasView.saveHandler, 2);
                activity.canvasView.saveHandler.sendMessage(message);
                break;
            case R.id.tuya_clear:
                activity.canvasView.restoreUndo();
                break;
            case R.id.tuya_paint:
                // A null menuPopup takes the else branch, so showMenu receives null when no popup
                // exists yet.
                if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
                    activity.hideMenu(activity.menuPopup);
                } else {
                    activity.showMenu(activity.menuPopup);
                }
                break;
            case R.id.tuya_background:
                Intent intentPic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // When no app can handle ACTION_PICK, the resulting exception is only printed, and
                // the screen stays open.
                try {
                    activity.startActivityForResult(intentPic, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
