package com.briteza.android.bbs.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.TestForum;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import forumstub.ForumServer;

/** Shared set-up of the main-screen tests: fresh forum store, no cached lists, online. */
abstract class MainScreenTestBase {

    ForumServer server;
    Application app;
    ActivityController<MainActivity> controller;

    @Before
    public void setUpMainScreen() {
        server = TestForum.start();
        app = RuntimeEnvironment.getApplication();
        for (String cache : new String[] {"hotpostlist", "advert", "blocklist"}) {
            app.deleteFile(cache);
        }
        app.getSharedPreferences("coolyou_properties", 0).edit().clear().commit();
        online(ConnectivityManager.TYPE_MOBILE);
    }

    MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void online(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String nextStarted(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }
}
