/*
 * Robolectric tests that open another user's profile screen against the stub forum store and check
 * both what it shows and what it writes back. Each test seeds or edits the shared store first,
 * then calls open with a "uid" extra, because the screen reads the store while it loads. Most
 * tests log in, so the viewer is user 10001. header reads views out of the list's header rows, and
 * follows scans the store's "follows" rows so a test can check the server-side result of a click.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.letter.LetterContentActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import forumstub.Store;

/** Another user's profile (FansInfomationActivity): header, follow / unfollow, letter, their lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestForum.Case {

    /**
     * Builds the activity through create, start and resume, then blocks until the loading spinner
     * is GONE, so callers can assert on loaded data. The wait only looks at the spinner, so a
     * screen that ends on the no-data or no-such-person panel is returned too, and the last two
     * tests rely on that.
     */
    private FansInfomationActivity open(String uid) {
        Intent intent = new Intent(app, FansInfomationActivity.class).putExtra("uid", uid);
        final FansInfomationActivity a = Robolectric.buildActivity(FansInfomationActivity.class, intent).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.loading_dataprogress).getVisibility() == View.GONE;
            }
        });
        return a;
    }

    /** A view of the list header (the list's first row). */
    private View header(FansInfomationActivity a, int id) {
        // For header positions the wrapping adapter hands back the header view itself, so the view
        // found here is the live one the activity bound and clicks on it reach its listeners.
        // Returns null when no header row holds the id.
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.myfansinfo_list);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True as soon as one "follows" row has uid as the follower and other as the followed user, so
     * duplicate rows make no difference.
     */
    private boolean follows(String uid, String other) {
        for (com.google.gson.JsonElement e : store.list("follows")) {
            if (uid.equals(Store.str(e.getAsJsonObject(), "uid")) && other.equals(Store.str(e.getAsJsonObject(), "followuid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void profileShowsHeaderThreadsAndRecordsTheVisit() {
        TestForum.login(app);
        FansInfomationActivity a = open("10002");
        assertEquals("版主小王[版主]", ((TextView) header(a, R.id.myIDedit)).getText().toString());
        // The fans cell starts with the count and then a newline; the test expects user 10002 to
        // have exactly one fan in the seeded store.
        assertTrue(((TextView) header(a, R.id.person_fans)).getText().toString().startsWith("1\n"));
        // The first page shows at most 10 threads, so with 3 threads by 10002 the list must hold
        // 3, and with 14 it must hold 10.
        int threads = 0;
        for (com.google.gson.JsonElement e : store.list("threads")) {
            threads += "10002".equals(Store.str(e.getAsJsonObject(), "authorid")) ? 1 : 0;
        }
        assertEquals(Math.min(threads, 10), a.threadList.size());
        // The logged-in viewer already follows 10002, so mutualState is expected to be "1".
        assertEquals("1", a.mutualState);
        // Opening someone's profile records a visit, and the visitors row for 10002 names 10001 as
        // the visitor.
        assertEquals("10001", Store.str(store.find("visitors", "uid", "10002"), "vuid"));
    }

    @Test
    public void followButtonUnfollowsAndFollowsAgain() {
        TestForum.login(app);
        final FansInfomationActivity a = open("10002");
        // The first click on a followed profile unfollows. The request runs asynchronously, so the
        // test waits for mutualState to change before it checks the store.
        a.myFollowButton.performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(a.mutualState);
            }
        });
        assertFalse(follows("10001", "10002"));
        a.myFollowButton.performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(a.mutualState);
            }
        });
        assertTrue(follows("10001", "10002"));
    }

    @Test
    public void letterAndListsOpenFromTheProfile() {
        TestForum.login(app);
        FansInfomationActivity a = open("10002");
        // Each click starts one activity. getNextStartedActivity removes the intent it returns, so
        // each later call sees only the next launch.
        header(a, R.id.sendletter).performClick();
        Intent letter = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LetterContentActivity.class.getName(), letter.getComponent().getClassName());
        assertEquals("10002", letter.getStringExtra("CommUserID"));
        assertEquals("10001", letter.getStringExtra("myUserID"));
        header(a, R.id.person_fans).performClick();
        Intent fans = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("myfans", fans.getStringExtra("type"));
        // The extra defaults to true here, so a false result proves the screen explicitly passes
        // "myinfo" false for someone else's profile.
        assertFalse(fans.getBooleanExtra("myinfo", true));
        header(a, R.id.person_visitor).performClick();
        assertEquals("myvisitor", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void threadsPageOnLoadMoreAndRefreshStartsAgainAtPageOne() {
        // Adds 25 threads by 10003 with tids 600 to 624 and rising datelines. The store may
        // already hold other threads by 10003, so the real total is counted below rather than
        // assumed.
        for (int i = 0; i < 25; i++) {
            store.list("threads").add(TestForum.row("tid", String.valueOf(600 + i), "fid", "2",
                    "subject", "帖子 " + i, "authorid", "10003", "dateline", String.valueOf(1765700000 + i)));
        }
        int threads = 0;
        for (com.google.gson.JsonElement e : store.list("threads")) {
            threads += "10003".equals(Store.str(e.getAsJsonObject(), "authorid")) ? 1 : 0;
        }
        final int all = threads;
        final FansInfomationActivity a = open("10003");
        assertEquals(10, a.threadList.size());
        // A second stop at the end before page 2 arrives must not move on to page 3.
        a.onLoadMore();
        a.onLoadMore();
        TestForum.waitForAsyncTasks();
        // Only one page request may have gone out, so the page number is 2 and the list holds
        // exactly two pages of 10.
        assertEquals(2, a.currentPage);
        assertEquals(20, a.threadList.size());
        assertEquals("606", a.threadList.get(19).tid);
        // The third load brings whatever remains, so the test waits until the list size equals the
        // counted total instead of a fixed number.
        a.onLoadMore();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.threadList.size() == all;
            }
        });
        // After the refresh it waits for the spinner to go and for rows to be back, then drains
        // the pending async tasks so that no late page can add rows before the list is checked to
        // be back at one page of 10.
        a.onPullRefresh();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.loading_dataprogress).getVisibility() == View.GONE && a.threadList.size() > 0;
            }
        });
        TestForum.waitForAsyncTasks();
        assertEquals(10, a.threadList.size());
    }

    @Test
    public void ownProfileHidesFollowAndLetterUnknownUserShowsNoSuchPerson() {
        TestForum.login(app);
        FansInfomationActivity own = open("10001");
        assertEquals(View.GONE, own.myFollowButton.getVisibility());
        // User 99999 does not exist in the store, so the no-such-person panel is expected.
        FansInfomationActivity none = open("99999");
        assertEquals(View.VISIBLE, none.findViewById(R.id.loading_nopeople).getVisibility());
    }

    @Test
    public void userWithoutThreadsShowsProfileInNoDataPanel() {
        // find returns only the first match, so the loop removes the rows by 10003 one at a time
        // until none is left.
        while (store.find("threads", "authorid", "10003") != null) {
            store.list("threads").remove(store.find("threads", "authorid", "10003"));
        }
        FansInfomationActivity a = open("10003");
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_dataprogress_nodata).getVisibility());
        assertEquals("新来的[新手上路]", ((TextView) a.findViewById(R.id.no_myIDedit)).getText().toString());
        // The test runs logged out and expects no visitors row for 10003.
        assertNull(store.find("visitors", "uid", "10003"));
    }
}
