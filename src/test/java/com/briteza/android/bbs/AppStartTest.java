/*
 * Runs the app's whole launch under Robolectric against the forum replacement, starting from the
 * manifest's launcher intent. start takes an activity through its lifecycle and lets the main
 * looper settle. follow then starts each activity the current one asked for, until none is left.
 * shot draws each screen into a numbered PNG. The second launch reuses the same intent, but only
 * after the first run has stored a value under frontcoversMD5.
 */
package com.briteza.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briteza.android.bbs.base.LoadingActivity;
import com.briteza.android.bbs.menu.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (forum replacement up, Application created, the launcher
 * activity from the manifest), follows each screen it opens in turn and saves a PNG of each under
 * target/screens/: first start (guide pages, the notice dialog, the main screen), then a second
 * start (the splash advert the main screen fetched, then the main screen again).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Relative to the working directory; the test creates it before the first picture.
     */
    private final File dir = new File("target/screens");
    /**
     * Counts the pictures in the order taken, so the file names sort in screen order.
     */
    private int count;

    @Test
    public void startTheApp() throws Exception {
        TestForum.start();
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not LoadingActivity, because the steps below
        // expect its guide pages.
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

        // First start: the guide pages; tapping the last one goes on to the notice dialog.
        Activity screen = start(launch);
        ViewPager guide = (ViewPager) screen.findViewById(R.id.viewpager);
        // The last page's index; the click below looks up the view whose id is this number.
        int last = guide.getAdapter().getCount() - 1;
        // false jumps straight to the page without a scroll animation.
        guide.setCurrentItem(last, false);
        settle();
        shot(screen.getWindow().getDecorView(), "guide");
        screen.findViewById(last).performClick();
        // The click opened the notice dialog, and Robolectric keeps a record of the most recent
        // dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        shot(notice.getWindow().getDecorView(), "notice");
        notice.findViewById(R.id.custom_dialog_ok).performClick();
        screen = follow(screen);
        assertTrue(screen instanceof MainActivity);

        // Second start: the splash advert fetched by the main screen, then the main screen.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Holds until the first run has saved a non-empty value under this key in
                // pageload_name, so the second launch starts with it in place.
                return !"".equals(RuntimeEnvironment.getApplication()
                        .getSharedPreferences("pageload_name", 0).getString("frontcoversMD5", ""));
            }
        });
        screen = start(launch);
        shot(screen.getWindow().getDecorView(), "splash");
        // Moves the main looper's clock on two seconds, so messages posted with a delay up to that
        // long run; follow then picks up any activity they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen = follow(screen);
        assertTrue(screen instanceof MainActivity);
    }

    /** Starts each screen the current one opens, in turn, with a picture of each. */
    private Activity follow(Activity screen) throws Exception {
        Intent next;
        // getNextStartedActivity uses up each recorded intent, so the loop ends once the last
        // screen has started nothing further.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = start(next);
            shot(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // The intent must name its component, because the activity class is loaded from that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the screen load what it asks the forum for (about a second). */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms, about a second; the main looper runs between sleeps so results
        // posted by background work in that time get delivered.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private void shot(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // A dialog's window is not laid out here: lay it out at its own width, as tall as needed.
            android.util.DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            // Uses the layout's fixed width if there is one, otherwise the screen width; the
            // height may grow up to the screen's height.
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? view.getLayoutParams().width : metrics.widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Zero-padded numbers keep the order, so the second picture, notice, is 02-notice.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even when compress throws.
            out.close();
        }
        System.out.println("screen: " + file);
    }
}
