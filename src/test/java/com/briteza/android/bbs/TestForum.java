package com.briteza.android.bbs;

import android.content.Context;

import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.PostContentOpenHelper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import forumstub.ForumServer;

/** Shared test helper: the forum replacement with a fresh store, login through the app's own path, waiting. */
public final class TestForum {

    private static final String[] PREFS = {"mylogindata", "myinfo", "mycookie", "postParamLimit", "pageload_name"};

    private TestForum() {
    }

    /**
     * Starts the forum replacement (once per JVM), resets its store and clears the app's login/state
     * prefs and the login cookie kept in AppState. The drafts database helper that MainActivity
     * keeps in a static (read at login) is made anew for this test's application.
     */
    public static ForumServer start() {
        ForumServer server = ForumServer.start();
        server.store.reset();
        Context ctx = RuntimeEnvironment.getApplication();
        for (String name : PREFS) {
            ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        AppState.getInstance().setKey(null);
        MainActivity.dbHelper = new PostContentOpenHelper(ctx, "postcontent_brs.db", null, 2);
        return server;
    }

    /** Logs in as the sign-in stand-in's account through LoginActivity.login2() and waits until logged in. */
    public static void login(Context ctx) {
        LoginActivity login = new LoginActivity(ctx, false);
        login.setLoginListener(new PullCallback() {
            @Override
            public void onComplete() {
            }
        });
        login.login2();
        final Context app = ctx.getApplicationContext();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUtils.isLoggedIn(app);
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after about 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met within 10 s");
    }
}
