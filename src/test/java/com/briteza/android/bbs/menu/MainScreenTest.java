/*
 * Robolectric tests that drive MainActivity through the shared base class. Each test seeds or
 * edits the in-memory forum store, starts the activity, and clicks, drags or broadcasts to it. It
 * then waits with waitFor for background requests and checks views, toasts, started intents,
 * broadcasts, alarms and preferences. Screen updates are posted to the main looper, so most
 * actions are followed by idle() before anything is read. The static helpers addThreads and pages
 * are reused by MeTabTest and QuickReplyTest.
 */
package com.briteza.android.bbs.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.square.SearchActivityNew;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.XListView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

/** Tabs, search, new post, back key, start-up work and the three receivers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreenTestBase {

    /**
     * Appends n thread rows to the store's "threads" list, with tids counting up from 100. For
     * example, n = 20 gives tids 100 to 119, all in board 3, by user 10003, with zero replies.
     */
    static void addThreads(forumstub.ForumServer server, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject t = TestForum.row("tid", String.valueOf(100 + i),
                    "fid", "3",
                    "subject", "话题" + i,
                    "authorid", "10003",
                    "dateline", "1765740000",
                    "views", "1",
                    "replies", "0");
            server.store.list("threads").add(t);
        }
    }

    /**
     * Reaches the pager's fragments through its adapter; the tests treat index 0 as the home list,
     * 1 as the boards list and 2 as the me tab.
     */
    static MainPagerAdapter pages(MainActivity a) {
        return (MainPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter();
    }

    @Test
    public void tabsSwitchPagesRecolourMoveCursorAndTopBarScrollsToTop() {
        // Twenty extra threads make the home list longer than one screen, so setSelection(9) below
        // really moves the first visible row.
        addThreads(server, 20);
        MainActivity a = start();
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        int select = a.getResources().getColor(R.color.coolyou_tab_select);
        int normal = a.getResources().getColor(R.color.coolyou_tab_noselect);
        TextView homeTab = (TextView) a.findViewById(R.id.home_tab);
        TextView sectorTab = (TextView) a.findViewById(R.id.sector_tab);
        TextView personTab = (TextView) a.findViewById(R.id.person_tab);
        assertEquals(select, homeTab.getCurrentTextColor());
        // The tab cursor is a thin line under the tab; the hot list's rows are parted by 1-px lines.
        View cursor = a.findViewById(R.id.cursor);
        // The bound only says the cursor is drawn: it is taller than zero and shorter than a
        // quarter of the tab.
        assertTrue(cursor.getHeight() > 0 && cursor.getHeight() < homeTab.getHeight() / 4);
        assertEquals(1, ((ListView) pages(a).getItem(0).getView().findViewById(R.id.hotpost_content)).getDividerHeight());

        sectorTab.performClick();
        // The page change and the tab recolouring run on the main looper, so nothing is read until
        // idle has run it.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(select, sectorTab.getCurrentTextColor());
        assertEquals(normal, homeTab.getCurrentTextColor());

        // The quick-reply bar is forced visible so the test can see that a page change hides it
        // again.
        View bar = a.findViewById(R.id.quickpost_replay);
        bar.setVisibility(View.VISIBLE);
        // A left swipe from x 300 to x 20 moves the pager one page on, from the boards page (1) to
        // the me page (2).
        drag(pager, 300, 200, 20, 200);
        assertEquals(select, personTab.getCurrentTextColor());
        assertEquals(normal, sectorTab.getCurrentTextColor());
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(a.findViewById(R.id.cursor).getAnimation() instanceof TranslateAnimation);

        homeTab.performClick();
        idle();
        final XListView list = (XListView) pages(a).getItem(0).getView().findViewById(R.id.hotpost_content);
        // The hot list fills from a background request; waiting for more than 10 rows makes sure
        // position 9 exists before it is selected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        list.setSelection(9);
        idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        // A tap on the top bar must bring the current page's list back to its first row.
        a.findViewById(R.id.top_bar).performClick();
        idle();
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void searchAndNewPostButtonsLogInFirst() {
        // The appID extra on the launch intent is used to check that it reaches the editor on the
        // first start only.
        MainActivity a = start(new Intent(app, MainActivity.class).putExtra("appID", "app-7"));
        a.findViewById(R.id.menu_search_layout).performClick();
        assertEquals(SearchActivityNew.class.getName(), nextStarted(a));

        // While logged out, the new-post button logs in first instead of opening the editor; after
        // the login completes, nothing has been started.
        a.findViewById(R.id.menu_sendpost_layout).performClick();
        waitFor(() -> AppUtils.isLoggedIn(app));
        assertNull(nextStarted(a));

        // Now logged in, the editor opens and carries the launch intent's appID; the next tap's
        // editor has no appID, so it is passed on once.
        a.findViewById(R.id.menu_sendpost_layout).performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(SendPostActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("app-7", editor.getStringExtra("appID"));
        a.findViewById(R.id.menu_sendpost_layout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity().getStringExtra("appID"));

        // With no active network, the search button shows the connection-failure toast and starts
        // nothing.
        offline();
        a.findViewById(R.id.menu_search_layout).performClick();
        assertNull(nextStarted(a));
        assertEquals(a.getString(R.string.coolyou_network_connect_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Start-up loads the forum's most searched words; on the search screen a tapped one is searched and counted. */
    @Test
    public void hotWordsFromTheForumAreSearchedWhenTapped() {
        MainActivity a = start();
        // The hot words arrive in AppState's history list after start-up; the search screen is
        // built only after that, so its grid already holds them.
        waitFor(() -> !AppState.getInstance().getHistoryList().isEmpty());
        a.findViewById(R.id.menu_search_layout).performClick();
        // Builds the search screen from the very intent the main screen fired, as the system
        // would.
        SearchActivityNew search = Robolectric.buildActivity(SearchActivityNew.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.search_grid_hot);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("省电", text(grid.getAdapter().getView(0, null, grid), R.id.text));
        assertEquals("天气", text(grid.getAdapter().getView(2, null, grid), R.id.text));
        // getLocationOnScreen fills x at index 0 and y at index 1; only y is compared.
        int[] words = new int[2];
        int[] list = new int[2];
        grid.getLocationOnScreen(words);
        search.findViewById(R.id.content).getLocationOnScreen(list);
        assertTrue(words[1] + grid.getHeight() <= list[1]); // the words sit above the list, not over it
        grid.performItemClick(null, 0, 0);
        assertEquals("省电", text(search.getWindow().getDecorView(), R.id.search_text));
        JsonObject word = server.store.find("hotwords", "hotWord", "省电");
        // The store's count for the tapped word reaches 8, which shows the tap was reported to the
        // server. waitFor is needed because the report is asynchronous.
        waitFor(() -> "8".equals(Store.str(word, "count")));
    }

    @Test
    public void entranceMarkOpensTheEditorOrAsksForLogin() {
        // ENTRANCE_MARK asks the main screen to go straight to the post editor.
        Intent entrance = new Intent(app, MainActivity.class).putExtra("ENTRANCE_MARK", true);
        MainActivity a = start(entrance);
        assertNull(nextStarted(a));
        assertEquals(a.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());

        login();
        // The same intent, delivered to the running activity through newIntent after login, now
        // opens the editor.
        controller.newIntent(entrance);
        idle();
        assertEquals(SendPostActivity.class.getName(), nextStarted(a));

        // A freshly created activity also acts on the mark at start-up when the user is logged in.
        MainActivity cold = start(entrance);
        assertEquals(SendPostActivity.class.getName(), nextStarted(cold));
    }

    @Test
    public void backKeyHidesTheBarThenNeedsTwoPressesWithinThreeSeconds() {
        MainActivity a = start();
        View bar = a.findViewById(R.id.quickpost_replay);
        bar.setVisibility(View.VISIBLE);
        // With the bar open, the first back key is consumed (onKeyDown returns true) and only
        // hides the bar.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, bar.getVisibility());

        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.coolyou_customer_activity_quit), ShadowToast.getTextOfLatestToast());
        // Moving the clock 3.1 s, past the three-second window, makes the next press count as a
        // first press again: a second toast and no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes within three seconds of the previous one, so the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startUpSetsAlarmsBadgesAndPrefetchesTheSplashAdverts() {
        login();
        // The dialog count is taken before start, so the check below only sees dialogs this
        // start-up showed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity a = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm pull = null;
        // Finds the repeating pull alarm by the action saved in its PendingIntent; if several
        // match, the last one is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.yulong.android.coolyou.alarm".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                pull = alarm;
            }
        }
        assertNotNull(pull);
        assertEquals(AlarmManager.RTC, pull.getType());
        // 1800000 ms is a 30-minute repeat interval, on the RTC clock type rather than RTC_WAKEUP.
        assertEquals(1800000L, pull.getIntervalMs());

        List<String> actions = new ArrayList<String>();
        // Collects the action of every broadcast the app sent while starting up.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        assertTrue(actions.contains("com.yulong.android.coolyou.newsalarmchange"));
        assertTrue(actions.contains("yulong.intent.action.SHOW_NUM_CHANGED"));
        assertTrue(actions.contains("launcher.yulong.android.intent.action.REQUEST_HIDE_ICONEXTRADRAW"));

        SharedPreferences props = app.getSharedPreferences("coolyou_properties", 0);
        assertTrue(props.getBoolean("showTaskBadge", false));
        // The start time saved here is what lets the second start below skip raising the badge
        // again.
        assertTrue(props.getLong("LAST_LOGIN_TIME", 0) > 0);
        // the update stand-in answers "no update": no dialog
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        final SharedPreferences pageLoad = app.getSharedPreferences("pageload_name", 0);
        // The splash-advert prefetch ends by saving frontcoversMD5 in "pageload_name"; it happens
        // in the background, hence the wait.
        waitFor(() -> pageLoad.getString("frontcoversMD5", null) != null);

        // within a day of the last start the task badge is not raised again
        props.edit().putBoolean("showTaskBadge", false).commit();
        start();
        assertFalse(props.getBoolean("showTaskBadge", false));
    }

    @Test
    public void newsAlarmReloadsTheTabsAndLogoutResetsThem() {
        login();
        MainActivity a = start();
        // The me tab's root view is kept so its name field can be read after each broadcast.
        final View me = pages(a).getItem(2).getView();
        waitFor(() -> "测试用户".equals(text(me, R.id.person_info_ID)));
        final XListView homeList = (XListView) pages(a).getItem(0).getView().findViewById(R.id.hotpost_content);
        final XListView boardList = (XListView) pages(a).getItem(1).getView().findViewById(R.id.hotpost_content);
        waitFor(() -> homeList.getAdapter() != null && boardList.getAdapter() != null
                && boardList.getAdapter().getCount() > 2);
        // the profile fetch started by the Me tab lands before the name is changed below
        TestForum.waitForAsyncTasks();
        // Row counts are taken before the store changes, so the reload must show exactly one more
        // thread and one more board.
        final int threads = homeList.getAdapter().getCount();
        final int boards = boardList.getAdapter().getCount();

        // One new thread and one new board are added on the server, and the username is changed in
        // the local "myinfo" preferences; the reload has to pick up all three.
        addThreads(server, 1);
        JsonObject board = TestForum.row("fid", "9",
                "name", "新版块");
        server.store.list("boards").add(board);
        app.getSharedPreferences("myinfo", 0).edit().putString("username", "改过的名字").commit();
        // The news-alarm broadcast makes the activity reload both lists and refresh the profile
        // card from the preferences.
        app.sendBroadcast(new Intent("com.yulong.android.coolyou.newsalarm"));
        waitFor(() -> homeList.getAdapter().getCount() == threads + 1
                && boardList.getAdapter().getCount() == boards + 1);
        assertEquals("改过的名字", text(me, R.id.person_info_ID));

        // The cancel broadcast resets the me card to the welcome text but leaves the home list's
        // rows as they were loaded.
        app.sendBroadcast(new Intent("com.yulong.android.coolyou.canclenewsalarm"));
        idle();
        assertEquals(a.getString(R.string.coolyou_myinfo_welcome), text(me, R.id.person_info_ID));
        assertEquals(threads + 1, homeList.getAdapter().getCount());
    }
}
