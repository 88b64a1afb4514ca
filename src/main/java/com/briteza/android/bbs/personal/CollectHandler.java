/*
 * Dispatches load results and removal requests for the collection list on the activity's looper.
 * Code 200 shows collectList, 201 the empty state and 202 the failure state. Code 4 removes the
 * row at arg1 and sends a request carrying that row's tid.
 */
package com.briteza.android.bbs.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briteza.android.bbs.post.PostRequestSender;

class CollectHandler extends Handler {

    final myCollectActivity activity;

    CollectHandler(myCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            activity.onThreadsLoaded(activity.collectList);
            break;

        case 201:
            activity.showNoDataState();
            break;

        case 202:
            activity.showFailState();
            break;

        case 4:
            int position = msg.arg1;
            // The tid is read before the row is removed, or the following row's tid would be sent;
            // arg1 must be a valid index or get throws.
            activity.title = activity.threadListData.threads.get(position).tid;
            activity.threadListData.threads.remove(position);
            activity.adapter.setThreads(activity.threadListData.threads);
            activity.adapter.notifyDataSetChanged();
            // When the last row has been removed, the list is hidden and the empty state is shown.
            if (activity.threadListData.threads.size() == 0) {
                activity.hideLoadingViews();
                activity.listView.setVisibility(View.GONE);
                activity.showNoDataState();
            }
            // A fresh sender is built for each removal, and it reports to uiHandler.
            activity.postHelper = new PostRequestSender(activity, activity.uiHandler, true);
            activity.postHelper.postRequest("http://forum.example/apkapi/favorite.php", "tid", activity.title, "1");
            break;
        }
        super.handleMessage(msg);
    }
}
