/*
 * Tests the my-posts screen's three tabs, my threads, replies to me and @mentions, for signed-in
 * user 10001 against the forumstub store. Each page fragment is found by the tag that
 * FragmentPagerAdapter gives pages: "android:switcher:", the pager id, then the position. list and
 * rows read a page's list and unwrap its header adapter. openAndWait polls until the given tab has
 * at least one row, and tapFirstRow clicks row 0 and returns the intent the activity then started.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import forumstub.Store;

/** My posts (MyPostActivity): my threads, replies to me and @mentions, each opening its thread. */
@RunWith(RobolectricTestRunner.class)
public class MyPostTest extends TestForum.Case {

    @Before
    public void setUp() {
        TestForum.login(app);
    }

    private static ListView list(MyPostActivity a, int tab) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mypost_pager + ":" + tab);
        // getView() is null until the pager has created that page, so callers wait first.
        return (ListView) f.getView().findViewById(R.id.newsreply_list);
    }

    private static ListAdapter rows(MyPostActivity a, int tab) {
        ListAdapter adapter = list(a, tab).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private MyPostActivity openAndWait(final int tab) {
        final MyPostActivity a = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a, tab) != null && rows(a, tab).getCount() > 0;
            }
        });
        return a;
    }

    private static Intent tapFirstRow(MyPostActivity a, int tab) {
        rows(a, tab).getView(0, null, list(a, tab)).performClick();
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myThreadsTabListsMyThreadAndOpensIt() {
        MyPostActivity a = openAndWait(0);
        View tab = a.findViewById(R.id.mypost_thread_tv);
        // The tab cursor is a thin line, under a quarter of the tab title's height.
        assertTrue(a.cursorView.getHeight() > 0 && a.cursorView.getHeight() < tab.getHeight() / 4);
        // The expected subject and tid come from the store's thread written by user 10001.
        String subject = Store.str(store.find("threads", "authorid", "10001"), "subject");
        View row = rows(a, 0).getView(0, null, list(a, 0));
        assertEquals(subject, ((TextView) row.findViewById(R.id.thread_title)).getText().toString());
        Intent open = tapFirstRow(a, 0);
        assertEquals(PostFinalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Store.str(store.find("threads", "authorid", "10001"), "tid"), open.getStringExtra("tid"));
    }

    @Test
    public void repliesTabShowsNewReplyAndTapOpensThreadAndMarksRead() {
        MyPostActivity a = openAndWait(1);
        a.findViewById(R.id.mypost_reply_tv).performClick();
        assertEquals(1, a.pager.getCurrentItem());
        View row = rows(a, 1).getView(0, null, list(a, 1));
        // The row's view holder exposes its check text: red 0xffff0000 for an unread reply, black
        // 0xff000000 once the tap has marked it read.
        TextView check = ((ReplyViewHolder) row.getTag()).check;
        assertEquals(0xffff0000, check.getCurrentTextColor());
        row.performClick();
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0xff000000, check.getCurrentTextColor());
    }

    @Test
    public void mentionsTabShowsPostsThatMentionMe() {
        // Post 900 in thread 3, by user 10003, whose message starts with an @mention; its row
        // shows the sender's name and the tap passes tid "3" and pid 900 as an int extra.
        JsonObject p = TestForum.row("pid", "900",
                "tid", "3",
                "authorid", "10003",
                "first", "0",
                "dateline", String.valueOf(System.currentTimeMillis() / 1000),
                "message", "@测试用户 快来看");
        store.list("posts").add(p);
        MyPostActivity a = openAndWait(2);
        View row = rows(a, 2).getView(0, null, list(a, 2));
        assertEquals("新来的", ((TextView) row.findViewById(R.id.myat_tip_username)).getText().toString());
        Intent open = tapFirstRow(a, 2);
        assertEquals("3", open.getStringExtra("tid"));
        assertEquals(900, open.getIntExtra("pid", 0));
    }

    /** A second stop at the end before page 2 arrives does not move on to page 3. */
    @Test
    public void secondLoadMoreBeforeThePageArrivesIsIgnored() {
        // 29 threads by user 10001 with tids 700 to 728 and datelines rising with the tid; with
        // the seeded one, 30 threads.
        for (int i = 0; i < 29; i++) {
            store.list("threads").add(TestForum.row("tid", String.valueOf(700 + i), "fid", "2",
                    "subject", "帖子 " + i, "authorid", "10001", "dateline", String.valueOf(1765800000 + i)));
        }
        MyPostActivity a = openAndWait(0);
        MessageListFragment f = (MessageListFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mypost_pager + ":0");
        f.onLoadMore();
        f.onLoadMore();
        TestForum.waitForAsyncTasks();
        // page is private and read by reflection; the two back-to-back onLoadMore calls leave it
        // at 2 with 20 rows.
        assertEquals(Integer.valueOf(2), ReflectionHelpers.getField(f, "page"));
        assertEquals(20, rows(a, 0).getCount());
        // newest first: page 2 ends with the 20th newest of the 30 threads
        assertEquals("709", ((SearchThread) rows(a, 0).getItem(19)).tid);
    }

    @Test
    public void emptyMentionsTabShowsNoDataPanel() {
        // No post mentions this user, so the mentions page must reach its no-data panel.
        final MyPostActivity a = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mypost_pager + ":2").getView();
                return f.findViewById(R.id.loading_dataprogress_nodata).getVisibility() == View.VISIBLE;
            }
        });
    }
}
