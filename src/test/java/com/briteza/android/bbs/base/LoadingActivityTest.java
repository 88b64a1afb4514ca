/*
 * Drives LoadingActivity under Robolectric through its start paths: the first-run guide pager, the
 * notice dialog with its check box, the timed splash, an intent that opens a web page, and a
 * splash advert that AdvertLoader fetched ahead of time. The "isFirstUpdate" and "isNotice" flags
 * in the "mylogindata" preferences decide which of guide, notice or splash appears, so each test
 * sets them before it starts the activity. After each click, the test idles the main looper so
 * posted work and the splash delay run before the asserts.
 */
package com.briteza.android.bbs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.square.StartWebView;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start (guide, notice, splash, routing) and the splash-advert prefetch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingActivityTest {

    private Application app;
    private SharedPreferences loginData;

    @Before
    public void setUp() {
        // Starts the test forum before the application is used; these tests ignore the returned
        // server and only check preferences, views, cache files and started intents.
        TestForum.start();
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE; tests both seed and read the flags through this handle,
        // so the file name must match the one LoadingActivity uses.
        loginData = app.getSharedPreferences("mylogindata", 0);
    }

    private LoadingActivity start(Intent intent) {
        // setup() runs create, start and resume, so the activity has already chosen guide, notice
        // or splash when this returns.
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
    }

    private void notFirstStart() {
        // With both flags false, guide and notice are skipped and start ends on the splash;
        // commit() writes them before the activity is built and reads them.
        loginData.edit().putBoolean("isFirstUpdate", false).putBoolean("isNotice", false).commit();
    }

    private static String next(LoadingActivity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
        // second call gets the next intent, or null if nothing else was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunGuideThenNoticeThenMainScreen() {
        // No flags are stored, so the defaults make this a first run and the guide pager shows.
        LoadingActivity activity = start(null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to the last of the four pages without animation; the idle lets the pager lay that
        // page out before the click.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The view with id 3 ends the guide; the next assert shows the click cleared
        // isFirstUpdate, and the notice dialog follows.
        activity.findViewById(3).performClick();
        assertFalse(loginData.getBoolean("isFirstUpdate", true));

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // One click ticks the check box, so OK stores isNotice as false and the notice is skipped
        // next time.
        notice.findViewById(R.id.custom_dialog_check).performClick();
        notice.findViewById(R.id.custom_dialog_ok).performClick();
        assertFalse(notice.isShowing());
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        assertFalse(loginData.getBoolean("isNotice", true));
    }

    @Test
    public void noticeUncheckedAgainShowsNextTime() {
        // Only the guide is marked done; isNotice is not stored, so the notice dialog shows.
        loginData.edit().putBoolean("isFirstUpdate", false).commit();
        LoadingActivity activity = start(null);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.custom_dialog_check).performClick();
        // A second click unticks the box again, so OK leaves isNotice true.
        notice.findViewById(R.id.custom_dialog_check).performClick();
        notice.findViewById(R.id.custom_dialog_ok).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(loginData.getBoolean("isNotice", false));
    }

    @Test
    public void noticeCancelOrBackLeavesTheApp() {
        loginData.edit().putBoolean("isFirstUpdate", false).commit();
        LoadingActivity activity = start(null);
        // Cancel finishes the activity and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(next(activity));

        // A fresh activity with the same flags shows the notice again, and the back key dismisses
        // it the same way.
        activity = start(null);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(next(activity));
    }

    @Test
    public void splashForTwoSecondsThenMainScreen() {
        notFirstStart();
        LoadingActivity activity = start(null);
        // Right after setup nothing is started, because the splash holds back routing.
        assertNull(next(activity));
        // Idling 2000 ms lets the delayed routing run; it passes ifLogin true to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("ifLogin", false));
    }

    @Test
    public void backDuringSplashStartsNothing() {
        notFirstStart();
        LoadingActivity activity = start(null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 3000 ms is longer than the 2000 ms splash delay, so a routing still pending after back
        // would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityPushOpensTheWebPage() {
        notFirstStart();
        Intent intent = new Intent(app, LoadingActivity.class);
        // With "Activities" true and a URL, start goes straight to StartWebView with that URL,
        // with no idle needed.
        intent.putExtra("Activities", true);
        intent.putExtra("urladdress", "http://bbs.forum.example/thread-1-1-1.html");
        Intent web = shadowOf(start(intent)).getNextStartedActivity();
        assertEquals(StartWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://bbs.forum.example/thread-1-1-1.html", web.getStringExtra("urladdress"));
    }

    /**
     * The finally block closes the stream even when decoding throws; decodeStream returns null for
     * data it cannot read.
     */
    private static Bitmap decode(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void prefetchedAdvertWhoseDatesHoldShowsOnNextStart() throws Exception {
        notFirstStart();
        // Fetches the page-load adverts from the stub server in the background; they are cached as
        // loadpage_advert0 and loadpage_advert1, and their metadata goes into the "pageload_name"
        // preferences.
        new AdvertLoader(app, true).requestLoadingPage(
                "http://adv.forum-host.example/adv/index.php?c=apkapi&f=getfrontcoverNew", "{}");
        final File current = NetworkUtils.getCacheFile(app, "360OS/", "loadpage_advert1");
        final SharedPreferences covers = app.getSharedPreferences("pageload_name", 0);
        // The download runs off the test thread, so the wait lasts until the current advert file
        // has bytes and frontcoversMD5 is no longer empty.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current.length() > 0 && !"".equals(covers.getString("frontcoversMD5", ""));
            }
        });
        assertEquals("1", covers.getString("hasPushed", null));

        LoadingActivity activity = start(null);
        ImageView splash = (ImageView) activity.findViewById(R.id.loading_bg_image);
        Bitmap shown = ((BitmapDrawable) splash.getDrawable()).getBitmap();
        Bitmap expected = decode(current);
        assertNotNull(expected);
        // One pixel at (10, 10) is compared instead of whole bitmaps: it matches loadpage_advert1
        // and differs from loadpage_advert0, so the splash chose the advert whose dates hold.
        assertEquals(expected.getPixel(10, 10), shown.getPixel(10, 10));
        Bitmap expired = decode(NetworkUtils.getCacheFile(app, "360OS/", "loadpage_advert0"));
        assertTrue(expired.getPixel(10, 10) != shown.getPixel(10, 10));
        // The advert splash still hands over to MainActivity after the same 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
