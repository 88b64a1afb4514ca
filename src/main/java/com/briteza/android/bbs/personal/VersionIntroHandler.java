/*
 * Switches the version screen between its data and failure layouts based on posted results. Code
 * 10000 carries a list of InfoItem in msg.obj; the first item's name becomes the title, its url
 * the update time, and its data the content. Code 10001 shows the failure layout.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

public class VersionIntroHandler extends Handler {

    final VersionIntroActivity activity;

    public VersionIntroHandler(VersionIntroActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.failLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);

                // The cast is unchecked; obj must be a non-empty ArrayList of InfoItem, or get(0)
                // throws.
                activity.versionItems = (ArrayList<InfoItem>)msg.obj;
                activity.codeTitleText.setText(activity.versionItems.get(0).name);
                activity.updateTimeText.setText(activity.versionItems.get(0).url);
                // Content is appended to contentLayout, so a second success message adds a second
                // copy.
                activity.contentLayout.addView(VersionIntroActivity
                        .createContentLayout(activity, activity.versionItems.get(0).data,
                                activity.versionItems.get(0).data));
                break;

            case 10001:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.failLayout.setVisibility(View.VISIBLE);
                activity.dataLayout.setVisibility(View.GONE);
                break ;
            default:
                break;
        }
    }
}
