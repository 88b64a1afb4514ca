/*
 * Shared fixture for the main-screen tests. Before each test it starts a fresh forum server,
 * clears the "coolyou_properties" preferences and reports a connected mobile network. After each
 * test it destroys every activity it started and drains pending work. start() records each
 * controller so that cleanup reaches all of them, and keeps the latest one in controller for tests
 * that call newIntent or pause/resume.
 */
package com.briteza.android.bbs.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.TestForum;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import forumstub.ForumServer;

/** Shared set-up of the main-screen tests: fresh forum store (TestForum.start() drops the cached lists), online. */
abstract class MainScreenTestBase {

    /**
     * The forum whose store the tests seed before start and inspect after requests.
     */
    ForumServer server;
    Application app;
    /**
     * Only the most recently started activity; earlier ones are reachable only through started.
     */
    ActivityController<MainActivity> controller;
    private final List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();

    @Before
    public void setUpMainScreen() {
        server = TestForum.start();
        app = RuntimeEnvironment.getApplication();
        // Clearing this file stops flags such as showTaskBadge and LAST_LOGIN_TIME from one test
        // changing start-up in the next.
        app.getSharedPreferences("coolyou_properties", 0).edit().clear().commit();
        online(ConnectivityManager.TYPE_MOBILE);
    }

    /** Closes the screens and lets their background requests finish, so none lands in the next test. */
    @After
    public void closeScreens() throws InterruptedException {
        for (ActivityController<MainActivity> c : started) {
            // Only live activities are torn down; one that is already destroyed is skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Fifteen rounds of a 20 ms sleep plus a looper run give background threads about 300 ms
        // to post their results, which idle then delivers.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    MainActivity start(Intent intent) {
        // setup() runs create, start, resume and makes the activity visible; the idle after it
        // runs what those callbacks posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    void login() {
        TestForum.login(app);
    }

    static void waitFor(Callable<Boolean> condition) {
        TestForum.waitFor(condition);
    }

    /** Runs the main looper, with its clock moved on a little so layout and animations run. */
    static void idle() {
        // The 50 ms clock step lets delayed posts and short animations due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void online(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available network of the given type with subtype 0; the tests pass
        // ConnectivityManager.TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the app's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A finger drag across the view in ten steps, then let go. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share down time t and are stamped 10 ms apart; each move interpolates
        // linearly. For example, from x 300 to x 20, step 5 gives x 160.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The up event is stamped 2000 ms after the down, at the end point of the drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String nextStarted(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives the class name of an explicit intent, the action of an implicit one, or null if
        // nothing was started. Each call consumes one started intent.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }
}
