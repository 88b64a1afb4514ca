/*
 * Robolectric tests of MoreTopActivity, which lists a board's pinned threads and has its own reply
 * bar. open rebuilds the hand-off the board screen makes: BlockListLoader fetches board 2's list,
 * a main-looper handler keeps the summaries whose displayOrder is not "0", and those go in as the
 * "topPostList" extra. Rows are bound through the list's wrapped adapter, with their reply and
 * like areas taken from the SectorItemHolder tag. Results are checked in the stub store and in
 * toasts, and the controller is kept so a test can destroy the screen.
 */
package com.briteza.android.bbs.sector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.model.ThreadSummary;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

/** The pinned-posts screen with its own reply bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTopActivityTest extends TestForum.Case {

    @Before
    public void setUp() {
        TestForum.login(app);
        // Pinning tid 3 with order 2 gives board 2 two pinned threads, tid 3 and tid 1.
        store.find("threads", "tid", "3").addProperty("displayorder", "2");
    }

    private ActivityController<MoreTopActivity> controller;

    /** The pinned posts of board 2 as the board screen hands them on (through BlockListLoader). */
    private MoreTopActivity open() {
        final ArrayList<ThreadSummary> pinned = new ArrayList<ThreadSummary>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 10000 carries the loaded page as a list of ThreadSummary.
                if (msg.what == 10000) {
                    for (ThreadSummary t : (ArrayList<ThreadSummary>) msg.obj) {
                        if (!t.displayOrder.equals("0")) {
                            pinned.add(t);
                        }
                    }
                }
            }
        };
        new BlockListLoader(app, handler, false).requestBlockList(SubBlockActivity.BLOCK_LIST_URL, "getthreadlist",
                1, 20, "", "2", "1", null);
        // The handler runs on the main looper, so waitFor has to let it deliver before the list is
        // used.
        TestForum.waitFor(() -> !pinned.isEmpty());
        Intent intent = new Intent(app, MoreTopActivity.class).putExtra("topPostList", pinned);
        controller = Robolectric.buildActivity(MoreTopActivity.class, intent).setup();
        return controller.get();
    }

    private static View shown(MoreTopActivity a, int position) {
        // The list's adapter is a HeaderViewListAdapter. Unwrapping it means positions count data
        // rows only, without headers.
        return ((android.widget.HeaderViewListAdapter) a.contentList.getAdapter()).getWrappedAdapter()
                .getView(position, null, a.contentList);
    }

    /** The row's reply and like areas (their ids are replaced by the row position when bound). */
    private static View comment(View row) {
        return ((SectorItemHolder) row.getTag()).actionLayout;
    }

    private static View like(View row) {
        return ((SectorItemHolder) row.getTag()).sideLayout;
    }

    private JsonObject lastPost() {
        JsonArray posts = store.list("posts");
        // The newest stored post is the last element of the "posts" array.
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    @Test
    public void pinnedPostsReplyFromTheirOwnBar() {
        MoreTopActivity a = open();
        assertEquals(app.getString(R.string.coolyou_more_top),
                ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // Taking header and footer views away from the adapter count leaves the two pinned
        // threads.
        assertEquals(2, a.contentList.getAdapter().getCount() - a.contentList.getFooterViewsCount()
                - a.contentList.getHeaderViewsCount());
        View row = shown(a, 1); // tid 1 (order 1) after tid 3 (order 2)
        assertEquals("论坛新版上线，欢迎大家", ((TextView) row.findViewById(R.id.postsubject)).getText().toString());
        comment(row).performClick();
        assertEquals(View.VISIBLE, a.quickPostLayout.getVisibility());
        a.replyEdit.setText("顶一下");
        a.sendButton.performClick();
        // The edit box being cleared marks the reply as sent. The stored post and the row's reply
        // count, now "3", are checked after that.
        TestForum.waitFor(() -> a.replyEdit.getText().length() == 0);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.str(lastPost(), "tid"));
        assertEquals("顶一下", Store.str(lastPost(), "message"));
        assertEquals("3", ((TextView) row.findViewById(R.id.postcomment_new)).getText().toString());
    }

    @Test
    public void failedReplyKeepsTextAndLikeToastsServerMessage() {
        MoreTopActivity a = open();
        View row = shown(a, 0);
        // Liking row 0 (tid 3) shows the server's toast and raises its recommend_add to "2".
        like(row).performClick();
        TestForum.waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Store.str(store.find("threads", "tid", "3"), "recommend_add"));

        int before = store.list("posts").size();
        comment(row).performClick();
        // Deleting the thread after the bar opens makes the server reject the reply. Its message
        // is toasted, the typed text stays and no post is stored.
        store.list("threads").remove(store.find("threads", "tid", "3")); // gone meanwhile
        a.replyEdit.setText("还在吗");
        a.sendButton.performClick();
        TestForum.waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还在吗", a.replyEdit.getText().toString());
        assertEquals(before, store.list("posts").size());
    }

    /** The attach menu's location fills the address; destroying the screen ends the lookup's thread. */
    @Test
    public void locationThreadEndsWithScreen() throws InterruptedException {
        // The location is set before the screen opens. The address shows each coordinate to four
        // decimals, so 22.5 becomes "22.5000".
        TestForum.setLocation(app, 22.5, 114.05);
        MoreTopActivity a = open();
        comment(shown(a, 0)).performClick();
        a.findViewById(R.id.attch_panel_menu).findViewById(1).performClick(); // attach menu: location
        TestForum.waitFor(() -> a.addressLayout.getVisibility() == View.VISIBLE);
        assertEquals("22.5000,114.0500", a.addressText.getText().toString());
        // Destroying the screen quits the location thread's looper, so the thread ends.
        TestForum.assertDestroyEndsLooper(controller, a.locationLooper);
    }
}
