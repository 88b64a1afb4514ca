/*
 * Shared helpers for the thread-screen tests. They write settings and reply rows straight into
 * preferences and the stub store, start PostFinalActivity with a tid and thread URL, and read text
 * back from its rows. A test seeds data first, then calls open, and only then uses row, because
 * row needs the adapter that open waits for.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteza.android.bbs.TestForum;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import forumstub.ForumServer;

/** Test helper of this package: opens the thread screen as the app does and reads its rows. */
final class PostScreen {

    private PostScreen() {
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores one of the settings screen's values (prefs "myinfo"). */
    static void setting(String key, String value) {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so a screen opened next reads the
        // new value.
        app().getSharedPreferences("myinfo", 0).edit().putString(key, value).commit();
    }

    /** Adds n reply floors by user 10002 to a thread in the replacement's store. */
    static void addReplies(ForumServer server, String tid, int n) {
        for (int i = 0; i < n; i++) {
            // Each row takes a new pid from store.newId(). All rows share one dateline, so their
            // order among themselves is left to the screen.
            JsonObject p = TestForum.row("pid", server.store.newId(),
                    "tid", tid,
                    "authorid", "10002",
                    "first", "0",
                    "dateline", "1765701000",
                    "message", "reply " + i);
            server.store.list("posts").add(p);
        }
    }

    /** Starts PostFinalActivity for the thread and waits until its first page is shown. */
    static ActivityController<PostFinalActivity> open(Intent intent) {
        ActivityController<PostFinalActivity> c = Robolectric.buildActivity(PostFinalActivity.class, intent).setup();
        final PostFinalActivity a = c.get();
        // The wait ends when the adapter exists or the no_data view is visible, so open also
        // returns for a thread with nothing to show.
        TestForum.waitFor(() -> a.adapter != null || a.findViewById(com.briteza.android.bbs.R.id.no_data).getVisibility() == View.VISIBLE);
        return c;
    }

    static PostFinalActivity open(String tid) {
        return open(new Intent(app(), PostFinalActivity.class).putExtra("tid", tid).putExtra("urladdress",
                "http://bbs.forum.example/thread-" + tid + "-1-1.html")).get();
    }

    /** The row view the list would show at that position. */
    static View row(PostFinalActivity a, int position) {
        // getView is given a null convertView, so the returned view is built for that position and
        // does not reuse a scrolled-off row.
        return a.adapter.getView(position, null, a.listView);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All text of the TextViews inside a view, joined. */
    static String allText(View v) {
        // Recursion: a TextView gives its own text, a ViewGroup joins its children's results with
        // each followed by '|', and any other view gives "". A group holding TextViews "a" and "b"
        // yields "a|b|".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }
}
