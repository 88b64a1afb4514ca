/*
 * Robolectric tests of AtFriendActivity, the mention picker, run against the stub store. setUp
 * logs in user 10001 and makes it follow eleven extra users, so the friend list spans more than
 * one page. open builds the screen and waits until the adapter exists and the list is visible.
 * Rows are picked by clicking views bound through the adapter's getView, and results are read from
 * the bottom bar, the result intent and toasts.
 */
package com.briteza.android.bbs.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The @friend picker, its paging, search and selection limit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AtFriendActivityTest extends TestForum.Case {

    @Before
    public void setUp() {
        TestForum.login(app);
        // 10001 follows eleven more users: with 10002, twelve friends, two pages of ten
        for (int i = 1; i <= 11; i++) {
            JsonObject u = new JsonObject();
            // The uid is built by string concatenation, so i = 1 gives "20001" and i = 10 gives
            // "200010".
            u.addProperty("uid", "2000" + i);
            u.addProperty("username", "好友" + i);
            // Every added friend has the same empty avatar URL, and the five-pick test counts on
            // that.
            u.addProperty("headurl", "");
            store.list("users").add(u);
            JsonObject f = new JsonObject();
            f.addProperty("uid", "10001");
            f.addProperty("followuid", "2000" + i);
            store.list("follows").add(f);
        }
    }

    private static AtFriendActivity open() {
        AtFriendActivity a = Robolectric.buildActivity(AtFriendActivity.class).setup().get();
        // Both conditions together mean the first page has arrived and is on screen.
        TestForum.waitFor(() -> a.friendAdapter != null && a.friendList.getVisibility() == View.VISIBLE);
        return a;
    }

    private static View row(AtFriendActivity a, int position) {
        // Binds a fresh view for the position (null convertView), and clicking that view toggles
        // the friend's pick.
        return a.friendAdapter.getView(position, null, a.friendList);
    }

    private static String name(AtFriendActivity a, int position) {
        return a.friendAdapter.getItemAt(position).userName;
    }

    @Test
    public void pagesPicksAndReturnsNamesWithCode20() {
        AtFriendActivity a = open();
        // The first page holds ten of the twelve friends.
        assertEquals(10, a.friendAdapter.getCount());
        // Row 9 is selected and the looper idled 50 ms for layout. An idle scroll state is then
        // fed to the list's scroll listener, which loads page 2: 10 + 2 = 12 rows.
        a.friendList.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(a.friendList).getOnScrollListener().onScrollStateChanged(a.friendList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestForum.waitFor(() -> a.friendAdapter.getCount() == 12);

        String first = name(a, 0);
        String second = name(a, 11);
        // One pick from each page. The bottom text counts 2, and the bottom bar gets one child per
        // pick.
        row(a, 0).performClick();
        row(a, 11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.coolyou_num_of_atfriend, 2), a.bottomText.getText().toString());
        assertEquals(2, a.bottomLayout.getChildCount());

        // Confirming returns result code 20 with each name written as "@" + name + " " in pick
        // order, then finishes the screen.
        a.findViewById(R.id.title_right_icon).performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(20, shadow.getResultCode());
        assertEquals("@" + first + " @" + second + " ", shadow.getResultIntent().getStringExtra("name"));
        assertTrue(a.isFinishing());

        // the picks come back first, under "recent contacts"
        AtFriendActivity again = open();
        assertEquals(second, name(again, 0));
        assertEquals(first, name(again, 1));
        assertEquals(app.getString(R.string.coolyou_latest_friend_contact),
                ((TextView) row(again, 0).findViewById(R.id.text_catogory_name)).getText().toString());
    }

    /** A second stop at the end before page 2 arrives does not move on to page 3. */
    @Test
    public void secondLoadMoreBeforeThePageArrivesIsIgnored() {
        // ten more friends: twenty-two, three pages
        for (int i = 12; i <= 21; i++) {
            store.list("users").add(TestForum.row("uid", "2000" + i, "username", "好友" + i, "headurl", ""));
            store.list("follows").add(TestForum.row("uid", "10001", "followuid", "2000" + i));
        }
        AtFriendActivity a = open();
        // The second call comes before page 2 arrives. Once async tasks drain, only page 2 has
        // been added: currentPage 2 and 20 rows rather than 22.
        a.onLoadMore();
        a.onLoadMore();
        TestForum.waitForAsyncTasks();
        assertEquals(2, a.currentPage);
        assertEquals(20, a.friendAdapter.getCount());
        assertEquals("好友19", name(a, 19));
    }

    @Test
    public void atMostFivePicksAndNoneIsRefused() {
        AtFriendActivity a = open();
        // Confirming with nothing picked is refused with a toast.
        a.findViewById(R.id.title_right_icon).performClick();
        assertEquals(app.getString(R.string.coolyou_no_friend_select), ShadowToast.getTextOfLatestToast());
        // Six taps: the first five are picked, and the sixth is refused with the limit toast.
        for (int i = 0; i < 6; i++) {
            row(a, i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.coolyou_friendmorest), ShadowToast.getTextOfLatestToast());
        assertEquals(5, a.friendAdapter.getSelectedItems().size());
        // friends sharing one (empty) avatar are still counted and drawn one by one
        assertEquals(app.getString(R.string.coolyou_num_of_atfriend, 5), a.bottomText.getText().toString());
        assertEquals(5, a.bottomLayout.getChildCount());
        // A second tap on a picked row unpicks it and removes its view from the bottom bar, taking
        // it from 5 to 4.
        row(a, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, a.bottomLayout.getChildCount());
    }

    @Test
    public void searchReplacesTheListAndSaysWhenNothingMatches() {
        AtFriendActivity a = open();
        // A search replaces the list with its matches. "版主" finds one user, whose trueName field
        // shows the name plus "_版主".
        a.searchText.setText("版主");
        a.findViewById(R.id.search_button).performClick();
        TestForum.waitFor(() -> a.friendAdapter.getCount() == 1 && a.friendList.getVisibility() == View.VISIBLE);
        assertEquals("版主小王", name(a, 0));
        assertEquals("版主小王_版主", ((TextView) row(a, 0).findViewById(R.id.trueName)).getText().toString());

        // A term with no match shows the no-data layout with the no-result tip.
        a.searchText.setText("没有这个人");
        a.findViewById(R.id.search_button).performClick();
        TestForum.waitFor(() -> a.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.coolyou_no_search_outcome),
                ((TextView) a.findViewById(R.id.reloading_nodata_tip)).getText().toString());
    }
}
