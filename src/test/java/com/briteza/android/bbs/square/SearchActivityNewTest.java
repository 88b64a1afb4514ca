/*
 * Opens SearchActivityNew against the forum stub and follows its result list through six cases:
 * the default fetch, the cache, a keyword search, paging, taps on results and an offline start.
 * Results arrive asynchronously, so the tests poll resultAdapter's row count or the latest toast
 * with TestForum.waitFor before asserting. The activity's searchResult, resultAdapter, sortType
 * and currentPage fields are read directly. addThreads appends rows to the stub's threads list to
 * push the count past a page.
 */
package com.briteza.android.bbs.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search screen (default list and cache, keyword, paging, open, retry/offline); hot words: MainScreenTest. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityNewTest extends TestForum.Case {

    private SearchActivityNew open() {
        // setup() runs create, start and resume; the default fetch begins there, and callers wait
        // for its rows.
        return Robolectric.buildActivity(SearchActivityNew.class, new Intent(app, SearchActivityNew.class)).setup().get();
    }

    private static void waitRows(final SearchActivityNew a, final int rows) {
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // resultAdapter stays null until a first result is shown, so it is checked before
                // the count.
                return a.resultAdapter != null && a.resultAdapter.getCount() == rows;
            }
        });
    }

    private static void waitToast(final String text) {
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void addThreads(int n) {
        for (int i = 0; i < n; i++) {
            // Row i gets tid 100+i and a dateline one larger than the row before; with n = 2 the
            // rows are tids 100 and 101.
            JsonObject t = TestForum.row("tid", String.valueOf(100 + i),
                    "fid", "2",
                    "subject", "批量帖子" + i,
                    "authorid", "10002",
                    "dateline", String.valueOf(1765000000 + i));
            store.list("threads").add(t);
        }
    }

    /** The newest threads show on open; a second open within 20 minutes shows the cached page. */
    @Test
    public void defaultListIsFetchedThenCached() {
        SearchActivityNew a = open();
        // With nothing added, the stub yields five threads, and the newest, tid 4, is first.
        waitRows(a, 5);
        assertEquals("4", a.searchResult.items.get(0).tid);
        addThreads(1);
        // The second open already has 5 rows without waiting, so its page came from the cache even
        // though a sixth thread now exists.
        SearchActivityNew b = open();
        assertEquals(5, b.resultAdapter.getCount());
        // Gives any fetch that was started 25 turns of about 20 ms to deliver on the main looper
        // before the count is checked again.
        for (int i = 0; i < 25; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // No fetch happened: the new thread is not listed.
        assertEquals(5, b.resultAdapter.getCount());
    }

    /** A keyword finds matching subjects; a word with no match shows the hot words; an empty box is refused. */
    @Test
    public void keywordSearchAndNoResult() {
        SearchActivityNew a = open();
        waitRows(a, 5);
        ((EditText) a.findViewById(R.id.search_text)).setText("天气");
        a.findViewById(R.id.search_layout).performClick();
        waitRows(a, 1);
        assertEquals("3", a.searchResult.items.get(0).tid);
        // The matched word is wrapped in a red font tag, and a keyword search leaves sortType at
        // 1.
        assertTrue(a.searchResult.items.get(0).subject.contains("<font color=\"#ff0000\">天气</font>"));
        assertEquals(1, a.sortType);

        ((EditText) a.findViewById(R.id.search_text)).setText("不存在的词");
        a.findViewById(R.id.search_layout).performClick();
        // A word with no match gives a toast and makes the hot-words layout visible.
        waitToast(app.getString(R.string.coolyou_search_fail_more));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_hot_layout).getVisibility());

        ((EditText) a.findViewById(R.id.search_text)).setText("");
        a.findViewById(R.id.search_layout).performClick();
        // The empty box is checked right away without waiting, because the refusal toast is
        // already the latest one.
        assertEquals(app.getString(R.string.coolyou_search_fail_null), ShadowToast.getTextOfLatestToast());
    }

    /** 30 rows a page; pulling up loads the next page until the last. */
    @Test
    public void pagingLoadsNextPageUntilTheEnd() {
        // 35 added threads plus the stub's 5 make 40: page 1 shows 30 rows, and page 2 adds the
        // remaining 10.
        addThreads(35);
        SearchActivityNew a = open();
        waitRows(a, 30);
        a.onLoadMore();
        waitRows(a, 40);
        assertEquals(2, a.currentPage);
        // With all 40 rows loaded, another pull leaves currentPage at 2.
        a.onLoadMore();
        assertEquals(2, a.currentPage);
    }

    /** A row opens the native thread screen, or the web view for special threads (row 0 is the list header). */
    @Test
    public void resultOpensNativeOrWebThread() {
        SearchActivityNew a = open();
        waitRows(a, 5);
        ListView list = (ListView) a.findViewById(R.id.content);
        int web = 0;
        // Finds tid 20's index in the results; its list position is one higher because position 0
        // is the header.
        while (!"20".equals(a.searchResult.items.get(web).tid)) {
            web++;
        }
        list.performItemClick(null, web + 1, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(StartWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://bbs.phoneforum.example/forum.php?mod=viewthread&tid=20", page.getStringExtra("urladdress"));
        // Position 2 is result index 1, which is tid 3 in the default order.
        list.performItemClick(null, 2, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3", post.getStringExtra("tid"));
    }

    /** Offline with no cache: the fail view and a toast; back online, the fail view retries. */
    @Test
    public void offlineShowsFailViewAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, and with no cache the screen shows the
        // fail view and the network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivityNew a = open();
        assertEquals(app.getString(R.string.coolyou_network_connect_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_dataprogress_fail).getVisibility());

        // A connected wifi network is set; tapping the fail view then fetches again, and the view
        // is hidden once rows arrive.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        a.findViewById(R.id.loading_dataprogress_fail).performClick();
        waitRows(a, 5);
        assertEquals(View.GONE, a.findViewById(R.id.loading_dataprogress_fail).getVisibility());
    }
}
