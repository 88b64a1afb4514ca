/*
 * Tests the home tab's HomeFragment: the hot-thread list, its cache file "hotpostlist", paging and
 * refresh, the image mode sent in the request, the fail and settings views, and the advert
 * gallery. startHome reads page 0 of a freshly started MainActivity. rows() counts the fragment's
 * adapter, and threads() counts the server store, so comparing them shows when a fetch has
 * arrived. row() scrolls a position into view before reading its child, since rows off screen have
 * no views.
 */
package com.briteza.android.bbs.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.square.LoadUrlActivity;
import com.briteza.android.bbs.square.StartWebView;
import com.briteza.android.bbs.views.XListView;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab: hot-thread list and advert gallery. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends MainScreenTestBase {

    HomeFragment home;
    XListView list;

    MainActivity startHome() {
        MainActivity a = start();
        home = (HomeFragment) MainScreenTest.pages(a).getItem(0);
        list = (XListView) home.getView().findViewById(R.id.hotpost_content);
        return a;
    }

    int threads() {
        // The number of threads in the server's store; rows() counts what the fragment shows.
        return server.store.list("threads").size();
    }

    int rows() {
        return home.threadAdapter == null ? 0 : home.threadAdapter.getCount();
    }

    View row(int position) {
        // Scrolls so the row is on screen; the child index then follows as position + headers -
        // first visible.
        list.setSelection(position + list.getHeaderViewsCount());
        idle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void hotThreadsComeFromTheServerAndRowsOpenTheThreadOrItsPage() {
        // A thread with "special" set to 1, added last, whose row opens a web page instead of the
        // thread screen.
        JsonObject poll = TestForum.row("tid", "50",
                "fid", "2",
                "subject", "投票：最喜欢的功能",
                "authorid", "10002",
                "views", "1",
                "special", "1");
        server.store.list("threads").add(poll);
        final int n = threads();
        MainActivity a = startHome();
        waitFor(() -> rows() == n);
        assertEquals("论坛新版上线，欢迎大家", text(row(0), R.id.postsubject));
        assertEquals(View.GONE, home.getView().findViewById(R.id.loading_dataprogress).getVisibility());
        assertTrue(new File(app.getFilesDir(), "hotpostlist").exists());
        TextView footer = (TextView) list.findViewById(R.id.loading_text);
        // All threads fit in one load, so the footer shows its end text.
        assertEquals(a.getString(R.string.coolyou_xlistview_footer_endmore), footer.getText().toString());

        row(0).performClick();
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), thread.getComponent().getClassName());
        // Row 0 is the store's first thread, with tid "1" in board "2".
        assertEquals("1", thread.getStringExtra("tid"));
        assertEquals("2", thread.getStringExtra("fid"));
        row(n - 1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(StartWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("50", page.getStringExtra("tid"));
    }

    @Test
    public void pullHeaderIsHiddenUntilARefreshShowsIt() {
        startHome();
        waitFor(() -> rows() > 0);
        View header = list.getChildAt(0);
        // The pull header has zero height until a refresh runs, and after 500 ms of looper time it
        // has grown.
        assertEquals(0, header.getHeight());
        list.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(header.getHeight() > 0);
    }

    @Test
    public void cacheIsShownFirstAndRefetchedOnlyWhenOlderThanFiveMinutes() {
        final int n = threads();
        startHome();
        waitFor(() -> rows() == n);
        // The thread added after the cache was written appears only after a fresh fetch.
        MainScreenTest.addThreads(server, 1);

        startHome();
        assertEquals(n, rows());
        // Still n rows after 500 ms: a cache this young is shown without fetching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(n, rows());

        File cache = new File(app.getFilesDir(), "hotpostlist");
        // Backdating the file by six minutes makes it stale, so the next start fetches and finds n
        // + 1.
        cache.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);
        startHome();
        waitFor(() -> rows() == n + 1);
    }

    @Test
    public void pullToRefreshReloadsAndScrollingNearTheEndLoadsTheNextPage() {
        MainScreenTest.addThreads(server, 12);
        final int n = threads();
        startHome();
        // Twelve extra threads give more than one page, and the first load shows 10.
        waitFor(() -> rows() == 10);
        TextView footer = (TextView) list.findViewById(R.id.loading_text);
        assertTrue(footer.getVisibility() != View.VISIBLE);

        list.setSelection(list.getCount() - 1);
        idle();
        // Dragging up from y=300 to y=100 at the last row asks for the next page, which brings in
        // the rest.
        drag(list, 100, 300, 100, 100);
        waitFor(() -> rows() == n);
        assertEquals(home.getString(R.string.coolyou_xlistview_footer_endmore), footer.getText().toString());

        server.store.find("threads", "tid", "111").addProperty("views", "100000");
        list.setSelection(0);
        idle();
        // A drag down at the top refreshes after thread 111 got a large view count. The reload
        // restarts at one page of 10, and the wait expects that thread's subject first.
        drag(list, 100, 10, 100, 600);
        waitFor(() -> rows() == 10 && "话题11".equals(home.threadAdapter.getPost(0).subject));
    }


    @Test
    public void imageModeFollowsThePictureSetting() {
        // Each pair holds a stored bitmapType value and the imgctrl value the request must end
        // with; only "2" asks for big images.
        String[][] cases = {{"1", "noimg"}, {"2", "bigimg"}, {"3", "noimg"}, {"0", "noimg"}};
        for (String[] c : cases) {
            app.getSharedPreferences("myinfo", 0).edit().putString("bitmapType", c[0]).commit();
            startHome();
            assertTrue(c[0], home.requestUrl.endsWith("imgctrl=" + c[1]));
        }
        // On Wi-Fi the request asks for big images even though the last case left bitmapType at
        // "0".
        online(ConnectivityManager.TYPE_WIFI);
        // Deleting the cache forces a fetch, so the attachment image comes from the server.
        app.deleteFile("hotpostlist");
        startHome();
        assertTrue(home.requestUrl.endsWith("imgctrl=bigimg"));
        final int n = threads();
        waitFor(() -> rows() == n);
        assertTrue(home.threadAdapter.getPost(0).attachmentImg1.endsWith("t1a.png"));

        app.deleteFile("hotpostlist");
        app.getSharedPreferences("myinfo", 0).edit().putString("bitmapType", "1").commit();
        startHome();
        waitFor(() -> rows() == n);
        // With "1" set and the cache removed, the thread is fetched without its attachment image.
        assertEquals("", home.threadAdapter.getPost(0).attachmentImg1);
    }

    @Test
    public void offlineAndFailureViewsOfferRetryAndSettings() {
        offline();
        MainActivity a = startHome();
        View fail = home.getView().findViewById(R.id.loading_dataprogress_fail);
        View settings = home.getView().findViewById(R.id.no_net_notice);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertTrue(settings.getHeight() < settings.getWidth() / 4); // a banner, the fail text shows under it
        assertEquals(a.getString(R.string.coolyou_network_connect_fail), ShadowToast.getTextOfLatestToast());
        settings.performClick();
        // The settings banner opens the system settings action.
        assertEquals("android.settings.SETTINGS", nextStarted(a));

        online(ConnectivityManager.TYPE_MOBILE);
        final int n = threads();
        fail.performClick();
        waitFor(() -> rows() == n);
        assertEquals(View.GONE, fail.getVisibility());

        // a server failure with rows on screen only toasts
        server.store.list("threads").add("broken");
        home.onPullRefresh();
        waitFor(() -> a.getString(R.string.coolyou_http_get_entity_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, fail.getVisibility());
        // The earlier rows stay on screen, and the fail view stays hidden.
        assertEquals(n, rows());
    }

    @Test
    public void advertGalleryAdvancesEveryFiveSecondsAndOpensTheAdvert() {
        MainActivity a = startHome();
        final Gallery gallery = (Gallery) list.findViewById(R.id.image_wall_gallery);
        final LinearLayout dots = (LinearLayout) list.findViewById(R.id.gallery_point_linear);
        // The three dots show that three adverts arrived; the first caption shows at once.
        waitFor(() -> dots.getChildCount() == 3);
        TextView caption = (TextView) list.findViewById(R.id.advert_common);
        assertEquals("论坛新版上线", caption.getText().toString());
        assertTrue(new File(app.getFilesDir(), "advert").exists());

        // 5100 ms of looper time passes just over five seconds, so the gallery moves on to the
        // second advert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("周末活动报名", caption.getText().toString());

        gallery.performItemClick(null, 0, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("tid"));
        gallery.performItemClick(null, 1, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(StartWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("tid"));
        // Position 5 lies past the three adverts yet still opens an advert, here the link one,
        // with its URL passed on.
        gallery.performItemClick(null, 5, 0);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadUrlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://adv.forum.example/event/spring.html", link.getStringExtra("url"));
        // Each click started exactly one activity, so none is left over.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
