/*
 * Tests the my-news screen for a signed-in user against the forumstub store. setUp starts the
 * forum itself rather than using a base case, keeping its store and the application. The
 * system-notice list is reached through MyNewsActivity's static sysLetterFragment, so notices()
 * works only once that tab's fragment has a view.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.letter.LetterListFragment;
import com.briteza.android.bbs.post.PostFinalActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** My news (MyNewsActivity): letters and system-notice tabs, the edit toolbar, the notices list. */
@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

    private Application app;
    /**
     * Store the stub server answers from; tests add notices to it before building the activity.
     */
    private forumstub.Store store;

    @Before
    public void setUp() {
        store = TestForum.start().store;
        app = RuntimeEnvironment.getApplication();
        TestForum.login(app);
    }

    private static ListAdapter notices() {
        ListView list = (ListView) MyNewsActivity.sysLetterFragment.getView().findViewById(R.id.sys_list);
        // Null until the fragment's first reply has bound an adapter to the list.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void lettersTabThenSystemNoticesTabWithRowOpeningItsThread() {
        final MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        // The letters tab is current when the screen opens.
        assertTrue(a.currentHelper instanceof LetterListFragment);
        // The tab cursor shows as a thin line under the tabs.
        assertTrue(a.cursor.getHeight() > 0 && a.cursor.getHeight() < a.findViewById(R.id.news_sysletter_tv).getHeight() / 4);
        a.findViewById(R.id.news_sysletter_tv).performClick();
        // Clicking the notices tab title moves the pager to page 1.
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(a.currentHelper instanceof SystemNoticeFragment);
        // Only the letters tab can be edited.
        assertEquals(View.INVISIBLE, a.rightIcon.getVisibility());
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notices() != null && notices().getCount() > 0;
            }
        });
        ListView list = (ListView) MyNewsActivity.sysLetterFragment.getView().findViewById(R.id.sys_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = notices().getView(0, null, list);
        // Row 0 shows the seeded notice, and its click opens thread 1 in PostFinalActivity.
        assertEquals("欢迎加入论坛，请先阅读版规。", ((TextView) row.findViewById(R.id.content_item)).getText().toString());
        row.performClick();
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("tid"));
    }

    @Test
    public void systemNoticesFailOfflineAndTapRetries() {
        // The real network info is saved so it can be restored before the retry; clearing it makes
        // the first load fail and show the fail panel.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        a.findViewById(R.id.news_sysletter_tv).performClick();
        final View root = MyNewsActivity.sysLetterFragment.getView();
        View fail = root.findViewById(R.id.loading_dataprogress_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the fail panel reloads; success hides the panel and shows the list.
        fail.performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notices() != null && notices().getCount() > 0;
            }
        });
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.sys_list).getVisibility());
    }

    /** A second stop at the list's end before the next page arrives loads that page once. */
    @Test
    public void noticesLoadTheNextPageOnce() {
        // Adds 24 notices for user 10001 with tids 2 to 25; the first page holds 10 of them.
        for (int i = 2; i <= 25; i++) {
            store.list("notices").add(TestForum.row("uid", "10001", "type", "system", "new", "0",
                    "fromuid", "", "tid", String.valueOf(i), "pid", "1", "dateline", String.valueOf(1765700100 + i),
                    "content", "通知 " + i));
        }
        MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        a.findViewById(R.id.news_sysletter_tv).performClick();
        final SystemNoticeFragment f = MyNewsActivity.sysLetterFragment;
        TestForum.waitFor(() -> notices() != null && notices().getCount() == 10);
        // Two calls in a row: the second comes while page 2 is still loading and must not ask for
        // page 3, so page stays 2 with 20 rows.
        f.onLoadMore();
        f.onLoadMore();
        TestForum.waitFor(() -> notices().getCount() >= 20);
        assertEquals(2, f.page);
        assertEquals(20, notices().getCount());
    }

    /** A reply whose notice list is empty or missing shows the no-data state. */
    @Test
    public void emptyNoticeReplyShowsNoData() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Offline, so the tab loads nothing itself and the only replies it handles are those
        // passed to onResult below.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        a.findViewById(R.id.news_sysletter_tv).performClick();
        View noData = MyNewsActivity.sysLetterFragment.getView().findViewById(R.id.loading_dataprogress_nodata);
        // One reply with an empty data array and one with no data field; both must end in the
        // no-data state.
        for (String reply : new String[] {"{\"result\":\"1\",\"totalPage\":0,\"data\":[]}", "{\"result\":\"1\",\"totalPage\":0}"}) {
            // Reset before each reply so the check proves that this reply set the panel visible.
            noData.setVisibility(View.GONE);
            MyNewsActivity.sysLetterFragment.onResult(reply);
            // Runs work that onResult posted to the main thread before the check.
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, noData.getVisibility());
        }
    }

    @Test
    public void editToolbarSelectsAllAndBackLeavesEditMode() {
        MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        // The edit button enters edit mode and shows the toolbar; select-all and deselect-all swap
        // places on each click.
        a.edit.performClick();
        assertTrue(a.editMode);
        assertEquals(View.VISIBLE, a.editOperate.getVisibility());
        assertEquals(View.VISIBLE, a.selectAll.getVisibility());
        a.selectAll.performClick();
        assertEquals(View.VISIBLE, a.disSelectAll.getVisibility());
        a.disSelectAll.performClick();
        assertEquals(View.VISIBLE, a.selectAll.getVisibility());
        // The first back press only leaves edit mode; the second one finishes the screen.
        a.onBackPressed();
        assertFalse(a.editMode);
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.editOperate.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
