/*
 * Tests the board list on page 1 of MainActivity's pager: loading three boards, opening one,
 * caching them in the "blocklist" file, refreshing, and the fail view with its retry. startBoards
 * switches the pager without animation and idles so the page's view exists. It then fetches the
 * BlockFragment through MainScreenTest.pages and keeps its list. rows() counts the fragment's
 * adapter, and seeding the store changes it only after a new fetch.
 */
package com.briteza.android.bbs.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.sector.SubBlockActivity;
import com.briteza.android.bbs.views.XListView;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The board list of the second tab. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTabTest extends MainScreenTestBase {

    BlockFragment boards;
    XListView list;

    MainActivity startBoards() {
        MainActivity a = start();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        // Read again on every start, because each start() builds a new MainActivity.
        boards = (BlockFragment) MainScreenTest.pages(a).getItem(1);
        list = (XListView) boards.getView().findViewById(R.id.hotpost_content);
        return a;
    }

    int rows() {
        // Zero until the fragment has an adapter, so waits can poll before the first load.
        return boards.adapter == null ? 0 : boards.adapter.getCount();
    }

    @Test
    public void boardsLoadAndARowOpensTheBoard() {
        MainActivity a = startBoards();
        waitFor(() -> rows() == 3);
        // The first data row: child index = header count - first visible position.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("什么都可以聊", text(row, R.id.postuserName));
        assertEquals("综合讨论", text(row, R.id.postsubject));
        assertTrue(new File(app.getFilesDir(), "blocklist").exists());

        row.performClick();
        Intent board = shadowOf(a).getNextStartedActivity();
        assertEquals(SubBlockActivity.class.getName(), board.getComponent().getClassName());
        // The board's position in the list is passed on, 0 for the first row.
        assertEquals(0, board.getIntExtra("blockPos", -1));
    }

    @Test
    public void cacheFirstThenRefreshAndTheFailureView() {
        startBoards();
        waitFor(() -> rows() == 3);
        JsonObject board = new JsonObject();
        board.addProperty("fid", "9");
        board.addProperty("name", "新版块");
        server.store.list("boards").add(board);

        // The fourth board was added after the cache was written. A new start still shows 3 rows,
        // even after idling, so the cache is shown and no fetch is made at start.
        startBoards();
        assertEquals(3, rows());
        idle();
        assertEquals(3, rows());
        // Only an explicit refresh fetches the board list again and finds the fourth board.
        boards.onPullRefresh();
        waitFor(() -> rows() == 4);

        // With no cache file and no network, the fail view shows and a toast reports the failure.
        app.deleteFile("blocklist");
        offline();
        MainActivity a = startBoards();
        View fail = boards.getView().findViewById(R.id.loading_dataprogress_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(a.getString(R.string.coolyou_network_connect_fail), ShadowToast.getTextOfLatestToast());
        // A mobile connection counts as online, so the retry loads all four boards.
        online(ConnectivityManager.TYPE_MOBILE);
        fail.performClick();
        waitFor(() -> rows() == 4);
        assertEquals(View.GONE, fail.getVisibility());
    }
}
