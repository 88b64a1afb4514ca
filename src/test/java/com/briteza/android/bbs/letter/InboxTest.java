/*
 * Robolectric tests of the inbox list in MyNewsActivity's letters tab, run against the forum
 * replacement whose store LetterTestBase seeds and edits. Each test calls start() to build the
 * screen and wait for the first load, then drives the XListView by clicks, synthetic touches or
 * direct scroll and load-more calls. Results are checked in three places: on-screen rows, adapter
 * items, and toasts or the server store. The helpers unwrap the list's header adapter and map
 * adapter positions to child views, so they only work after start() has set activity and fragment.
 */
package com.briteza.android.bbs.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.MyNewsActivity;
import com.briteza.android.bbs.views.XListView;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The inbox: LetterListFragment in MyNewsActivity's letters tab. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest extends LetterTestBase {

    /**
     * Set by start(); every helper reads the activity and fragment through these fields.
     */
    private MyNewsActivity activity;
    private LetterListFragment fragment;

    private MyNewsActivity start() {
        // setup() runs create, start, resume and visible, so the fragment's first load has already
        // begun.
        activity = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        // The letters tab is page 0 of the pager (FragmentPagerAdapter's tag).
        fragment = (LetterListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.news_pager + ":0");
        // Either a hidden spinner or a set adapter means the first load has ended; each test then
        // checks which view won.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown(view(R.id.loading_dataprogress)) || adapter() != null;
            }
        });
        return activity;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private XListView list() {
        return (XListView) view(R.id.letter_list);
    }

    private LetterAdapter2 adapter() {
        // Returns null while the list has no adapter or no header wrapper, so polling callers keep
        // waiting.
        if (!(list().getAdapter() instanceof HeaderViewListAdapter)) {
            return null;
        }
        return (LetterAdapter2) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private LetterItem item(int i) {
        return (LetterItem) adapter().getItem(i);
    }

    /** The on-screen row of position i. */
    private View row(int i) {
        idle();
        // Adapter positions are offset by the headers and the scroll. Example: one header, first
        // visible 0, i = 1 gives child 2.
        return list().getChildAt(i + list().getHeaderViewsCount() - list().getFirstVisiblePosition());
    }

    /** A finger drags the list down from its top and lets go. */
    private void pullDown() {
        // All events share down time t. The finger goes down at y = 10, makes ten moves from 60 to
        // 600 in steps of 60, and lifts at 600.
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private void waitForCount(final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an exact count, so an extra page or a duplicate row keeps the wait
                // going until it fails.
                return adapter() != null && adapter().getCount() == n;
            }
        });
    }

    private void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    @Test
    public void inboxListsConversationsNewestFirstWithUnreadMarks() {
        start();
        waitForCount(2);
        assertEquals("新来的", text(row(0), R.id.SenderUserName));
        assertEquals("你好，交个朋友吧", text(row(0), R.id.LetterContentTx));
        // A read row hides its badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.BadgeImg).getVisibility());
        // The peer's two unread letters mark the row; the preview keeps 14 characters.
        assertEquals("版主小王", text(row(1), R.id.SenderUserName));
        assertTrue(shown(row(1).findViewById(R.id.BadgeImg)));
        assertEquals(string(R.string.coolyou_newletter), text(row(1), R.id.BadgeImg));
        assertEquals(2, item(1).unread);
        assertEquals("内容原创、排版清楚就可以，回...", text(row(1), R.id.LetterContentTx));
        assertEquals(app.getResources().getColor(R.color.coolyou_letter_unread),
                ((TextView) row(1).findViewById(R.id.LetterContentTx)).getCurrentTextColor());
    }

    @Test
    public void pullToRefreshReplacesTheListAndNeedsNetwork() {
        start();
        waitForCount(2);
        // Adds a letter in the existing conversation with 10002; a refresh must replace the list,
        // not append to it, so the count stays 2.
        letter("10002", "10001", "新消息", true);
        pullDown();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "新消息".equals(item(0).content);
            }
        });
        assertEquals(2, adapter().getCount());
        assertEquals("10002", item(0).commUserId);

        online(false);
        pullDown();
        // Checked with no wait: offline, the failure toast shows right away.
        assertEquals(string(R.string.coolyou_network_connect_fail), toast());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() {
        // These 13 peers and the two seeded conversations make 15, a first page of 10 and a second
        // of 5.
        for (int i = 0; i < 13; i++) {
            user("2000" + i, "用户" + i);
            letter("2000" + i, "10001", "第" + i + "封", false);
        }
        start();
        waitForCount(10);
        // Robolectric does not scroll on its own, so the last row of page one is selected and the
        // idle scroll state is sent by hand.
        list().setSelection(9);
        idle();
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForCount(15);
        // Newest first: the second page holds the two oldest conversations.
        assertEquals("10003", item(13).commUserId);
        assertEquals("10002", item(14).commUserId);
        // Once the final short page arrives, the load-more footer is hidden.
        assertEquals(View.GONE, ((View) view(R.id.loading_datamore).getParent()).getVisibility());
    }

    /** A second stop at the end before page 2 arrives does not move on to page 3. */
    @Test
    public void secondLoadMoreBeforeThePageArrivesIsIgnored() {
        // With the two seeded conversations there are 30, three pages of 10.
        for (int i = 0; i < 28; i++) {
            user("2000" + i, "用户" + i);
            letter("2000" + i, "10001", "第" + i + "封", false);
        }
        start();
        waitForCount(10);
        fragment.onLoadMore();
        // The second call comes before page 2 has arrived, so it must be dropped rather than ask
        // for page 3.
        fragment.onLoadMore();
        waitFor(() -> adapter().getCount() >= 20);
        assertEquals(2, fragment.currentPage);
        assertEquals(20, adapter().getCount());
        // newest first: page 2 ends with the 20th newest of the 30 conversations
        assertEquals("20008", item(19).commUserId);
    }

    @Test
    public void tappingARowMarksItReadAndOpensTheConversation() {
        start();
        waitForCount(2);
        row(1).performClick();
        // The read mark is applied at once in the list, before the conversation screen opens.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.BadgeImg).getVisibility());
        assertEquals(0, item(1).unread);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LetterContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("CommUserID"));
        assertEquals("版主小王", next.getStringExtra("CommName"));
        assertEquals("10001", next.getStringExtra("myUserID"));
        assertEquals("http://bbs.forum.example/static/image/avatar/u10001.png", next.getStringExtra("myheadurl"));
    }

    @Test
    public void editModeSelectsRowsAndDeletesTheSelectedConversations() {
        start();
        waitForCount(2);
        activity.findViewById(R.id.deleteimage).performClick();
        // Delete with nothing selected only asks for a selection.
        assertEquals(string(R.string.coolyou_lettedelete_select), toast());

        activity.findViewById(R.id.content_edit).performClick();
        idle();
        CheckBox box = (CheckBox) row(0).findViewById(R.id.letterchoice);
        assertTrue(shown(box));
        // In edit mode a row click toggles its check box instead of opening the conversation.
        row(0).performClick();
        assertTrue(((CheckBox) row(0).findViewById(R.id.letterchoice)).isChecked());
        assertFalse(((CheckBox) row(1).findViewById(R.id.letterchoice)).isChecked());
        activity.findViewById(R.id.deleteimage).performClick();
        // Deleting is asynchronous, so the success toast marks its end.
        waitForToast(string(R.string.coolyou_letterdeletesuccess));
        assertEquals(1, adapter().getCount());
        assertEquals("10002", item(0).commUserId);
        // Gone for this user only: the peer still has the conversation.
        JsonObject l = server.store.find("letters", "pmid", "503");
        // Only user 10001 is listed in "deleted".
        assertEquals("[\"10001\"]", l.get("deleted").toString());

        // the last one too: the no-data view, whose retry lists only what the server now has
        activity.findViewById(R.id.content_edit).performClick();
        idle();
        row(0).performClick();
        activity.findViewById(R.id.deleteimage).performClick();
        waitFor(() -> shown(view(R.id.loading_dataprogress_nodata)));
        letter("10003", "10001", "新来信", true);
        // A tap on the no-data view reloads from the server and finds the new letter.
        view(R.id.loading_dataprogress_nodata).performClick();
        waitForCount(1);
        assertEquals("10003", item(0).commUserId);
    }

    @Test
    public void selectAllThenMarkReadClearsEveryUnreadRow() throws Exception {
        letter("10003", "10001", "又来了", true);
        start();
        waitForCount(2);
        activity.findViewById(R.id.unreadimage).performClick();
        // Mark-read with nothing selected only asks for a selection.
        assertEquals(string(R.string.coolyou_letteunread_select), toast());

        activity.findViewById(R.id.content_edit).performClick();
        activity.findViewById(R.id.content_selectall).performClick();
        idle();
        assertTrue(((CheckBox) row(1).findViewById(R.id.letterchoice)).isChecked());
        activity.findViewById(R.id.content_disselectall).performClick();
        idle();
        assertFalse(((CheckBox) row(1).findViewById(R.id.letterchoice)).isChecked());
        activity.findViewById(R.id.content_selectall).performClick();
        idle();
        activity.findViewById(R.id.unreadimage).performClick();
        waitForToast(string(R.string.coolyou_lettertagunreadsuccess));
        assertEquals(0, item(0).unread);
        assertEquals(0, item(1).unread);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.BadgeImg).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.BadgeImg).getVisibility());
        // askAs queries the server as user 10001, so this checks that the read state was stored
        // and not only shown in the list.
        assertTrue(askAs("10001", "op=privatemsg&page=1").contains("\"unread\":0"));
        assertFalse(askAs("10001", "op=privatemsg&page=1").contains("\"unread\":1"));
    }

    @Test
    public void failAndNoDataViewsRetryTheLoad() {
        online(false);
        // Offline from the start, the first load ends on the fail view.
        start();
        assertTrue(shown(view(R.id.loading_dataprogress_fail)));
        online(true);
        view(R.id.loading_dataprogress_fail).performClick();
        waitForCount(2);
        assertFalse(shown(view(R.id.loading_dataprogress_fail)));

        // Empties the letters table so the next start() gets an empty first page.
        while (server.store.list("letters").size() > 0) {
            server.store.list("letters").remove(0);
        }
        // A fresh activity, so the first load runs against the emptied store.
        start();
        assertTrue(shown(view(R.id.loading_dataprogress_nodata)));
        letter("10002", "10001", "在吗", true);
        view(R.id.loading_dataprogress_nodata).performClick();
        waitForCount(1);
        assertTrue(shown(list()));
    }

    @Test
    public void anErrorAnswerShowsTheFailView() {
        // Logged out, the server answers an error without a page count: the spinner must go.
        server.store.sessions.clear();
        start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(view(R.id.loading_dataprogress_fail));
            }
        });
        // The fail view replaces the spinner instead of appearing beside it.
        assertFalse(shown(view(R.id.loading_dataprogress)));
    }
}
