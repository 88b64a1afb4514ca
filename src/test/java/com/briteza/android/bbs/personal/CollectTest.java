/*
 * Checks the favourites screen against the forumstub store, with user 10001 logged in before every
 * test. openAndWait builds the activity and polls until the list's wrapped adapter holds an exact
 * row count. myFavorites counts that user's favourites in the store, so waitForFavorites can see a
 * cancellation reach the server.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

/** My favourites (myCollectActivity): list, paging, open, cancel a favourite (edit mode or from the thread). */
@RunWith(RobolectricTestRunner.class)
public class CollectTest extends TestForum.Case {

    @Before
    public void setUp() {
        TestForum.login(app);
    }

    private static ListAdapter rows(myCollectActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.mythread_list)).getAdapter();
        // The list's adapter is a HeaderViewListAdapter; this returns the rows adapter inside it,
        // or null before any data was bound.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private myCollectActivity openAndWait(final int rows) {
        final myCollectActivity a = Robolectric.buildActivity(myCollectActivity.class).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An exact count, so openAndWait(10) returns only when the first page of ten is
                // shown.
                return rows(a) != null && rows(a).getCount() == rows;
            }
        });
        return a;
    }

    private int myFavorites() {
        int n = 0;
        for (JsonElement e : store.list("favorites")) {
            // Favourites of other users are skipped; Store.str reads the uid as a string.
            n += "10001".equals(Store.str(e.getAsJsonObject(), "uid")) ? 1 : 0;
        }
        return n;
    }

    private void waitForFavorites(final int n) {
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return myFavorites() == n;
            }
        });
    }

    @Test
    public void favouriteOpensItsThreadAndEditModeTapCancelsIt() {
        // The seeded store holds one favourite for this user, thread 1; a row tap opens it in
        // PostFinalActivity.
        myCollectActivity a = openAndWait(1);
        ListView list = (ListView) a.findViewById(R.id.mythread_list);
        rows(a).getView(0, null, list).performClick();
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("tid"));

        // The title's right icon enters edit mode, where a row tap cancels the favourite instead
        // of opening it; the emptied list then shows the no-data panel.
        a.findViewById(R.id.title_right_icon).performClick();
        rows(a).getView(0, null, list).performClick();
        waitForFavorites(0);
        assertEquals(0, rows(a).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_dataprogress_nodata).getVisibility());
    }

    @Test
    public void unfavouritedOnTheThreadScreenLeavesTheList() {
        myCollectActivity a = openAndWait(1);
        // The thread screen reports a cancellation with this broadcast and the row's position in
        // "putPosition"; the list drops that row and the store loses the favourite.
        a.sendBroadcast(new Intent("com.yulong.android.coolyou.canclecollect").putExtra("putPosition", 0));
        waitForFavorites(0);
        assertEquals(0, rows(a).getCount());
    }

    @Test
    public void noFavouritesShowsEmptyPanelAndEditIsRefused() {
        // Removes the user's only favourite, so the first load finds nothing, no adapter is set
        // and the edit button answers with the disabled toast.
        store.list("favorites").remove(store.find("favorites", "uid", "10001"));
        final myCollectActivity a = Robolectric.buildActivity(myCollectActivity.class).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.loading_dataprogress_nodata).getVisibility() == View.VISIBLE;
            }
        });
        assertNull(rows(a));
        a.onRightButtonClick();
        assertEquals(app.getString(R.string.coolyou_collect_disenable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondPageLoadsOnLoadMore() {
        // 21 extra favourites plus the seeded one make 22, loaded in pages of 10, 10 and 2.
        for (int i = 0; i < 21; i++) {
            JsonObject t = TestForum.row("tid", String.valueOf(500 + i),
                    "fid", "2",
                    "subject", "收藏 " + i,
                    "authorid", "10002",
                    "dateline", "1765700000");
            store.list("threads").add(t);
            JsonObject f = TestForum.row("uid", "10001",
                    "tid", String.valueOf(500 + i));
            store.list("favorites").add(f);
        }
        final myCollectActivity a = openAndWait(10);
        // A second stop at the end before page 2 arrives must not move on to page 3.
        a.onLoadMore();
        a.onLoadMore();
        TestForum.waitForAsyncTasks();
        // currentPage stops at 2 and the list holds 20 rows, with tid 501 as the twentieth item.
        assertEquals(2, a.currentPage);
        assertEquals(20, rows(a).getCount());
        assertEquals("501", ((SearchThread) rows(a).getItem(19)).tid);
        // The third page brings the last two rows, 22 in all.
        a.onLoadMore();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).getCount() == 22;
            }
        });
    }
}
