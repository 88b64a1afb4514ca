/*
 * Acts only on messages with what 3 for TuyaActivity. It treats msg.obj as a file path, wraps it
 * as a one-item Uri list in the "ImageBrowser.selectImage" extra, and finishes the activity with
 * result code 100.
 */
package com.briteza.android.bbs.sector;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 处理图片操作结果的Handler
 */
class ImagePickHandler extends Handler {
    private final TuyaActivity activity;

    ImagePickHandler(TuyaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // obj is cast before what is checked, so every message sent here must carry a String or
        // null in obj.
        String filePath = (String) msg.obj;
        if (what == 3) {
            Intent intent = new Intent();
            ArrayList<Uri> uris = new ArrayList<Uri>();
            // Uri.parse keeps the path as given, so a plain file path becomes a Uri with no
            // scheme.
            uris.add(Uri.parse(filePath));
            intent.putParcelableArrayListExtra(
                    "ImageBrowser.selectImage", uris);
            activity.setResult(100, intent);
            activity.finish();
        }
        super.handleMessage(msg);
    }
}
