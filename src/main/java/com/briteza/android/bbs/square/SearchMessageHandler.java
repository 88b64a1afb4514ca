/*
 * Delivers search outcomes to SearchActivityNew on the handler's thread. Each message first hides
 * the static progress view and shows the search button. Then, if the activity is still reachable
 * through the weak reference, the what code picks the action: append results, finish loading, show
 * a load error, or open a thread.
 */
package com.briteza.android.bbs.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briteza.android.bbs.post.PostFinalActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SearchMessageHandler extends Handler {

    /**
     * Held weakly so that a queued message does not keep a closed activity in memory; once the
     * reference is cleared, the switch is skipped.
     */
    private final WeakReference<Activity> activityRef;

    public SearchMessageHandler(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        SearchActivityNew activity = (SearchActivityNew) activityRef.get();
        // These static views are updated even when the activity has already been collected.
        SearchActivityNew.searchProgress.setVisibility(View.GONE);
        SearchActivityNew.searchButton.setVisibility(View.VISIBLE);
        if (activity != null)
            switch (message.what) {
                default:
                    break;
                case 70001:
                    ArrayList arraylist = (ArrayList) message.obj;
                    // arg1 carries the page total from the response, and obj carries the parsed
                    // list of SearchThread items.
                    activity.appendResults(arraylist, message.arg1);
                    break;

                case 70002:
                    activity.onLoadFinished(false);
                    break;

                case 70008:
                    activity.showLoadError();
                    break;

                case 70003:
                    Bundle bundle = message.getData();
                    String s = bundle.getString("tid");
                    // Uses the same routing as a tapped result: "threadtype=0" URLs go to
                    // PostFinalActivity, and all others go to StartWebView.
                    String s1 = bundle.getString("thread_url");
                    Intent intent = new Intent();
                    intent.putExtra("urladdress", s1);
                    intent.putExtra("tid", s);
                    if (s1.contains("threadtype=0"))
                        intent.setClass(activity, PostFinalActivity.class);
                    else
                        intent.setClass(activity, StartWebView.class);
                    activity.startActivity(intent);
                    break;
            }
    }
}
