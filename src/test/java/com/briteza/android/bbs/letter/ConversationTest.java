/*
 * Tests LetterContentActivity, the letter conversation between 10001 and 10002, against the stub
 * server, with helpers inherited from LetterTestBase (app, server, waitFor, idle, toast, text,
 * shown, letter, askAs, online). start() gives the activity the extras an inbox row passes and
 * waits until the loading spinner hides; the other helpers read LetterItems from the list adapter.
 * The tests cover paging older letters when scrolled to the top, sending with its spinner and
 * failures, the title-bar popup, deleting the conversation and the face panel.
 */
package com.briteza.android.bbs.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The conversation screen: LetterContentActivity with 10002, as the inbox row starts it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends LetterTestBase {

    /**
     * start() replaces this, and the helpers below always read the latest activity.
     */
    private LetterContentActivity activity;

    private LetterContentActivity start() {
        Intent intent = new Intent(app, LetterContentActivity.class);
        intent.putExtra("CommUserID", "10002");
        intent.putExtra("CommName", "版主小王");
        intent.putExtra("myUserID", "10001");
        intent.putExtra("myheadurl", "http://bbs.forum.example/static/image/avatar/u10001.png");
        activity = Robolectric.buildActivity(LetterContentActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The spinner hides after either success or failure, so this also returns when the
                // load fails.
                return !shown(activity.findViewById(R.id.loading_dataprogress));
            }
        });
        return activity;
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.interletter_list);
    }

    private LetterItem item(int i) {
        return (LetterItem) list().getAdapter().getItem(i);
    }

    private int count() {
        // The adapter is null until the first page arrives, which counts as 0 rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    private void waitForCount(final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count() == n;
            }
        });
    }

    private void waitForToast(final int id) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the latest toast with the string resource id, so the wait ends as soon
                // as that message appears.
                return string(id).equals(toast());
            }
        });
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.post_replay_edittext)).setText(text);
        activity.findViewById(R.id.post_replay_button).performClick();
    }

    private View titleBar() {
        return activity.findViewById(R.id.title_bar);
    }

    @Test
    public void opensOnTheNewestPageWithOwnAndPeerRows() {
        start();
        waitForCount(3);
        assertEquals("版主小王", text(titleBar(), R.id.title_text));
        assertEquals("欢迎来到论坛", item(0).content);
        assertEquals("版主好，请问怎么申请加精？", item(1).content);
        // Own rows take the "from" layout, the peer's the "to" layout.
        assertEquals(2, ((LetterAdapter) list().getAdapter()).getItemViewType(0));
        assertEquals(1, ((LetterAdapter) list().getAdapter()).getItemViewType(1));
        assertEquals("内容原创、排版清楚就可以，回帖里@我就行。", text(list().getChildAt(2), R.id.SenderContent));
        // Only the length of a "yyyy-MM-dd HH:mm" time (16) is checked, since the shown time
        // depends on the zone.
        assertEquals("2025-12-06 07:46".length(), text(list().getChildAt(2), R.id.SendTime).length());
        // Reading the conversation reads the peer's letters.
        assertEquals("0", server.store.find("letters", "pmid", "502").get("new").getAsString());
    }

    @Test
    public void scrollingToTheTopPutsOlderPagesAbove() {
        // 25 more letters alternate direction, giving 28 with the 3 already stored.
        for (int i = 0; i < 25; i++) {
            letter(i % 2 == 0 ? "10001" : "10002", i % 2 == 0 ? "10002" : "10001", "第" + i + "条", false);
        }
        start();
        // 28 letters: the newest page holds the last 8, oldest first.
        waitForCount(8);
        // Pages hold 10 counted from the oldest: 28 gives pages 1–10, 11–20 and 21–28, so the
        // newest page shows 8, from 第17条 (letter 21) to 第24条.
        assertEquals("第17条", item(0).content);
        assertEquals("第24条", item(7).content);
        AbsListView.OnScrollListener scroll = shadowOf(list()).getOnScrollListener();
        list().setSelection(0);
        idle();
        // The listener is called directly with SCROLL_STATE_IDLE while row 0 is selected, which
        // loads the previous page.
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForCount(18);
        // Page 2's ten rows are put above, so 第7条 (letter 11) is first and the old first row 第17条
        // moves to index 10.
        assertEquals("第7条", item(0).content);
        assertEquals("第16条", item(9).content);
        assertEquals("第17条", item(10).content);
        list().setSelection(0);
        idle();
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForCount(28);
        assertEquals("欢迎来到论坛", item(0).content);
        // Page 1 reached: no further request.
        list().setSelection(0);
        idle();
        scroll.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        // On page 1 the scroll sends no request, so the page and the 28 rows stay.
        assertEquals(1, activity.currentPage);
        assertEquals(28, count());
        // Tapping the title goes back to the first row.
        list().setSelection(27);
        idle();
        assertTrue(list().getFirstVisiblePosition() > 0);
        // Tapping the title scrolls back to row 0.
        titleBar().findViewById(R.id.titile_layout).performClick();
        idle();
        assertEquals(0, list().getFirstVisiblePosition());
    }

    @Test
    public void sendingAppendsTheRowAndReachesBothInboxes() throws Exception {
        start();
        waitForCount(3);
        // The angle brackets come back escaped as &lt; and &gt; in the appended row and in both
        // inboxes.
        send("明白了 <谢谢>");
        // While sending, the spinner replaces the send button; both return when the answer
        // arrives.
        assertTrue(shown(activity.findViewById(R.id.reply_progress)));
        assertFalse(shown(activity.findViewById(R.id.post_replay_button)));
        waitForToast(R.string.coolyou_sendletter_success);
        assertEquals(4, count());
        assertEquals("明白了 &lt;谢谢&gt;", item(3).content);
        assertEquals("10001", item(3).senderUserId);
        assertEquals("", ((EditText) activity.findViewById(R.id.post_replay_edittext)).getText().toString());
        assertTrue(shown(activity.findViewById(R.id.post_replay_button)));
        assertFalse(shown(activity.findViewById(R.id.reply_progress)));
        // askAs reads each inbox as that user: the peer sees the new letter unread, and in 10001's
        // inbox it is listed before the older one.
        String peerInbox = askAs("10002", "op=privatemsg&page=1");
        assertTrue(peerInbox, peerInbox.contains("\"CommUserID\":\"10001\",\"content\":\"明白了 &lt;谢谢&gt;\""));
        assertTrue(peerInbox.contains("\"unread\":1"));
        String myInbox = askAs("10001", "op=privatemsg&page=1");
        assertTrue(myInbox.indexOf("明白了") < myInbox.indexOf("你好，交个朋友吧"));
    }

    @Test
    public void sendingNeedsTextAndNetwork() {
        start();
        waitForCount(3);
        // Empty text shows a toast and sends nothing.
        send("");
        assertEquals(string(R.string.coolyou_letter_send_content_null), toast());
        online(false);
        send("在吗");
        assertEquals(string(R.string.coolyou_network_connect_fail), toast());
        assertFalse(shown(activity.findViewById(R.id.reply_progress)));
        // Neither attempt reached the server: the store still has its four starting letters.
        assertEquals(4, server.store.list("letters").size());
    }

    @Test
    public void serverFailuresClearTheSpinnersAndAllowARetry() {
        start();
        waitForCount(3);
        // The store breaks: the server answers 500 to every letter call.
        JsonArray letters = server.store.list("letters");
        // Replacing "letters" with a primitive breaks the store; the original array is kept to be
        // put back later.
        server.store.data.add("letters", new JsonPrimitive("broken"));
        send("在吗");
        waitForToast(R.string.coolyou_send_failed);
        assertTrue(shown(activity.findViewById(R.id.post_replay_button)));
        assertFalse(shown(activity.findViewById(R.id.reply_progress)));

        // A new activity's load fails, so the fail view shows, and tapping it retries once the
        // letters are back.
        start();
        assertTrue(shown(activity.findViewById(R.id.loading_dataprogress_fail)));
        server.store.data.add("letters", letters);
        activity.findViewById(R.id.loading_dataprogress_fail).performClick();
        waitForCount(3);
        assertFalse(shown(activity.findViewById(R.id.loading_dataprogress_fail)));

        // A letter the server refuses keeps its text for a retry.
        server.store.list("users").remove(server.store.user("10002"));
        // The old failure toast is cleared so the wait matches only the new one.
        ShadowToast.reset();
        send("在吗");
        waitForToast(R.string.coolyou_send_failed);
        assertEquals("在吗", activity.inputBox.getText().toString());
    }

    @Test
    public void titleBarPopupOpensTheProfile() {
        start();
        waitForCount(3);
        titleBar().findViewById(R.id.title_right_icon).performClick();
        assertTrue(activity.popupWindow.isShowing());
        // The right icon toggles the popup: a second tap closes it.
        titleBar().findViewById(R.id.title_right_icon).performClick();
        assertFalse(activity.popupWindow.isShowing());
        titleBar().findViewById(R.id.title_right_icon).performClick();
        // View profile opens FansInfomationActivity for uid 10002 and closes the popup.
        activity.popupWindow.getContentView().findViewById(R.id.viewprofile).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansInfomationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("uid"));
        assertFalse(activity.popupWindow.isShowing());

        // The left icon finishes the activity.
        titleBar().findViewById(R.id.title_left_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheConversationAsksFirstThenEmptiesIt() {
        start();
        waitForCount(3);
        titleBar().findViewById(R.id.title_right_icon).performClick();
        activity.popupWindow.getContentView().findViewById(R.id.delsession).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.coolyou_letterdeletesessionmsg), text(dialog.getWindow().getDecorView(), R.id.custom_dialog_message));
        // Cancel closes the dialog, and all three rows stay.
        dialog.findViewById(R.id.custom_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, count());

        titleBar().findViewById(R.id.title_right_icon).performClick();
        activity.popupWindow.getContentView().findViewById(R.id.delsession).performClick();
        // OK deletes: the list empties and the server marks letter 502 deleted for 10001.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
        waitForToast(R.string.coolyou_letterdeletesuccess);
        assertEquals(0, count());
        assertTrue(server.store.find("letters", "pmid", "502").get("deleted").toString().contains("10001"));

        // Back on an emptied conversation reports it deleted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Result code 1 and deleteuserid 10002 go back to the activity that started this one.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("10002", shadowOf(activity).getResultIntent().getStringExtra("deleteuserid"));
    }

    @Test
    public void backOnAConversationWithMessagesJustFinishes() {
        start();
        waitForCount(3);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // With rows left, back returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void facePanelTogglesAndTouchingTheListHidesIt() {
        start();
        waitForCount(3);
        View panel = activity.findViewById(R.id.attach_panel_content_face);
        // The button toggles the face panel, whose pager has four pages of faces.
        activity.findViewById(R.id.bt_add_expression).performClick();
        assertTrue(shown(panel));
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        GridView faces = (GridView) pager.getChildAt(0);
        // Tapping the first face puts text into the input.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        EditText input = (EditText) activity.findViewById(R.id.post_replay_edittext);
        assertTrue(input.getText().length() > 0);
        activity.findViewById(R.id.bt_add_expression).performClick();
        assertFalse(shown(panel));

        activity.findViewById(R.id.bt_add_expression).performClick();
        long now = SystemClock.uptimeMillis();
        // A touch-down on the list hides an open panel, and tapping the input does the same.
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(shown(panel));
        activity.findViewById(R.id.bt_add_expression).performClick();
        input.performClick();
        assertFalse(shown(panel));
    }
}
