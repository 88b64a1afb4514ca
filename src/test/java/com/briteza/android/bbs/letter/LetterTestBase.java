/*
 * Base class for the letter tests, with helpers shared by every test. It switches connectivity
 * through the ConnectivityManager shadow, idles the main looper, polls conditions, and reads view
 * text and toasts. It also seeds letters and users straight into the server's store. Seeded data
 * is visible to the app only at its next request, so tests seed before start() or before a refresh
 * or retry.
 */
package com.briteza.android.bbs.letter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.TestForum;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import forumstub.ForumServer;

/** Shared set-up of the letter tests: fresh forum store, logged in as 10001, online. */
abstract class LetterTestBase {

    /**
     * The running stub, whose store the tests seed and inspect directly.
     */
    ForumServer server;
    Application app;

    @Before
    public void setUpLetters() {
        server = TestForum.start();
        app = RuntimeEnvironment.getApplication();
        online(true);
        TestForum.login(app);
    }

    void online(boolean on) {
        // Off, the active network is null, so the app sees no connection; on, it is a connected
        // Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper with its clock moved on a little, so layout passes run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(Callable<Boolean> condition) {
        // Once the condition holds, the looper is idled for 50 ms so views laid out in response
        // are current.
        TestForum.waitFor(condition);
        idle();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String string(int id) {
        return app.getString(id);
    }

    /** A letter put straight into the store, as if sent earlier. */
    JsonObject letter(String from, String to, String message, boolean unread) {
        JsonObject l = new JsonObject();
        // Every letter gets a fresh id from the store.
        l.addProperty("pmid", server.store.newId());
        l.addProperty("fromuid", from);
        l.addProperty("touid", to);
        // The store keeps the unread flag as the string "1" or "0".
        l.addProperty("new", unread ? "1" : "0");
        l.addProperty("message", message);
        // The dateline grows by one with each stored letter, so letters seeded later are newer;
        // the third letter gets the base plus 2.
        l.addProperty("dateline", String.valueOf(1766000000L + server.store.list("letters").size()));
        server.store.list("letters").add(l);
        return l;
    }

    void user(String uid, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("username", name);
        // The head URL stays empty.
        u.addProperty("headurl", "");
        server.store.list("users").add(u);
    }

    /** Asks the forum replacement as another user (its own session), as that user's app would. */
    String askAs(String uid, String query) throws Exception {
        // The token from a fresh login becomes the auth cookie, so this request never uses the
        // app's own session.
        String token = server.store.login(uid);
        HttpURLConnection c = (HttpURLConnection) new URL("http://forum.example/apkapi/space_pm_apk.php?" + query).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", "auth=" + token);
        c.setDoOutput(true);
        // A POST with an empty body: the output stream is opened and closed before the response is
        // read.
        OutputStream out = c.getOutputStream();
        out.close();
        InputStream in = c.getInputStream();
        // The answer body is decoded as UTF-8 and returned whole as raw JSON text.
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return body;
    }
}
