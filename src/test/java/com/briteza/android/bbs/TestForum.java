package com.briteza.android.bbs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.base.PullReceiver;
import com.briteza.android.bbs.letter.LetterContentActivity;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.menu.PersonalInfoFragment;
import com.briteza.android.bbs.personal.FontSize;
import com.briteza.android.bbs.personal.NewsIntervalSetActivity;
import com.briteza.android.bbs.personal.bitmapSet;
import com.briteza.android.bbs.sector.BlockListManager;
import com.briteza.android.bbs.sector.TuyaActivity;
import com.briteza.android.bbs.square.ImageBrowserLoader;
import com.briteza.android.bbs.utils.ActivityStack;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.ShareHelper;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.views.PostContentOpenHelper;
import com.google.gson.JsonObject;
import com.zalrelor.uac.android.api.gameassist.GameAssistApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import forumstub.ForumServer;
import forumstub.Store;

/** Shared test helper: the forum replacement with a fresh store, login through the app's own path, waiting. */
public final class TestForum {

    private static final String[] PREFS = {"mylogindata", "myinfo", "mycookie", "postParamLimit", "pageload_name"};

    private TestForum() {
    }

    /**
     * Starts the forum replacement (once per JVM), resets its store and clears the app's login/state
     * prefs and the login cookie kept in AppState. The drafts database helper that MainActivity
     * keeps in a static (read at login) is made anew for this test's application. The app's other
     * statics (which Robolectric keeps from one test to the next in the same JVM) are put back to
     * what a fresh process has.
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
        // the object cache (lists saved by AppState) of an earlier test
        for (File dir : new File[] {ctx.getFilesDir(), AppState.getApplicationContext().getFilesDir()}) {
            File[] cached = dir.listFiles();
            for (int i = 0; cached != null && i < cached.length; i++) {
                cached[i].delete();
            }
        }
        resetAppStatics();
        return server;
    }

    /** The app's static state back to its fresh-process values. */
    private static void resetAppStatics() {
        AppState state = AppState.getInstance();
        // menu handlers, quick-reply views and hot words of an earlier test's screens
        state.onAppStart();
        state.getHistoryList().clear();
        // the board list of the last successful load (an earlier test's store)
        BlockListManager.blockList.clear();
        // login writes the welcome-page flag here
        UtilConstants.invalidId = "-1";
        NetworkUtils.setCurrentTid(null);
        NetworkUtils.setCurrentFid(null);
        AppUtils.cookieHeader = "";
        AppUtils.extraParams = "";
        AppUtils.loadingDialog = null;
        PullReceiver.noticeCount = 0;
        FontSize.fontSizeValue = null;
        NewsIntervalSetActivity.newsInterval = null;
        bitmapSet.selectedBitmapType = null;
        TuyaActivity.isEdited = false;
        LetterContentActivity.defaultText = "";
        GameAssistApi.mSwitchingAccountList.clear();
        // singletons that hold an earlier test's activities or context
        setStatic(ActivityStack.class, "instance", null);
        setStatic(ShareHelper.class, "instance", null);
        setStatic(ImageBrowserLoader.class, "mInstance", null);
        setStatic(PersonalInfoFragment.class, "uid", null);
    }

    private static void setStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** A row for the replacement's store: the arguments are key, value, key, value... */
    public static JsonObject row(String... keysAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** Writes an 8x8 PNG to the file and returns it as the image picker's answer (one picked image). */
    public static ArrayList<Uri> pickImage(File png) throws IOException {
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<Uri> picked = new ArrayList<Uri>();
        picked.add(Uri.fromFile(png));
        return picked;
    }

    /** Makes the network provider's last known location the given point. */
    public static void setLocation(Context ctx, double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        Shadows.shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Base of the test classes that work against the forum replacement: before each test the
     * replacement is started with a fresh store, and the test's application is at hand.
     */
    public abstract static class Case {

        protected ForumServer server;
        protected Store store;
        protected Application app;

        @Before
        public void startForum() {
            server = start();
            store = server.store;
            app = RuntimeEnvironment.getApplication();
        }
    }

    /**
     * Waits until the AsyncTasks queued so far (they run one after another) have finished, then
     * runs the main looper so their results are delivered.
     */
    public static void waitForAsyncTasks() {
        final AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get();
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** Destroys the screen and checks that the thread of the given looper has ended. */
    public static void assertDestroyEndsLooper(ActivityController<?> controller, Looper looper) throws InterruptedException {
        Thread thread = looper.getThread();
        controller.pause().stop().destroy();
        thread.join(5000);
        if (thread.isAlive()) {
            throw new AssertionError("the looper's thread still runs after destroy");
        }
    }

        /** Runs the main looper until the condition holds; fails after about 30 seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1500; i++) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met within 30 s");
    }
}
