/*
 * Covers the background work started by sync and broadcasts: fetching post limits, polling news
 * counts into badges and SHOW_NUM_CHANGED broadcasts, arming the news alarm from a setting,
 * activity push notifications, and a reminder after a week without login. Each test shapes the
 * stub server's store (limits, notices, letters, activities), sends the broadcast the app listens
 * for, then polls with TestForum.waitFor because the work runs off the test thread. setUp
 * overrides one system property so automatic pulls are not switched off.
 */
package com.briteza.android.bbs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import forumstub.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;

/** Post limits, news-count polling, activity push and login reminder. */
@RunWith(RobolectricTestRunner.class)
public class PullTest {

    private ForumServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestForum.start();
        app = RuntimeEnvironment.getApplication();
        // A vendor phone in its normal mode: automatic pulls are off when this ends in "1" (as the
        // "-1" default of other phones does).
        ShadowSystemProperties.override("persist.yulong.defaultmode", "0");
    }

    private SharedPreferences myinfo() {
        return app.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Scans every broadcast so the last SHOW_NUM_CHANGED wins; returns -1 if none was sent.
     */
    private int lastShowNum() {
        int num = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("yulong.intent.action.SHOW_NUM_CHANGED".equals(i.getAction())) {
                num = i.getIntExtra("showNum", -1);
            }
        }
        return num;
    }

    /**
     * A notice for user 10001 flagged as new; its type decides which count it adds to.
     */
    private static JsonObject notice(String type) {
        JsonObject n = new JsonObject();
        n.addProperty("uid", "10001");
        n.addProperty("type", type);
        n.addProperty("new", "1");
        return n;
    }

    @Test
    public void postLimitsAreFetchedAndRead() {
        JsonObject limits = server.store.object("limits");
        limits.addProperty("minreplysize_mobile", 7);
        limits.addProperty("floodctrlnew", 40);
        AppUtils.startBackgroundSync(app);
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PostUtils.getReplyPostLengthMin(app) == 7;
            }
        });
        // floodctrlnew 40 is read as 40000 ms, so the stored value is taken as seconds and
        // multiplied by 1000.
        assertEquals(40000L, PostUtils.getSendPostIntervalLimit(app));
        // The test sets no minimum post length, so 10 comes from elsewhere, not from these limits.
        assertEquals(10, PostUtils.getSendPostMinLength(app));
    }

    @Test
    public void newsAlarmPullsCountsIntoBadges() {
        TestForum.login(app);
        JsonArray notices = server.store.list("notices");
        // Removing from the end keeps the remaining indices valid while the list shrinks.
        for (int i = notices.size() - 1; i >= 0; i--) {
            notices.remove(i);
        }
        notices.add(notice("at"));
        notices.add(notice("post"));
        notices.add(notice("system"));
        JsonArray letters = server.store.list("letters");
        for (int i = letters.size() - 1; i >= 0; i--) {
            letters.remove(i);
        }
        // This broadcast starts a news-count pull for the logged-in user.
        app.sendBroadcast(new Intent("com.yulong.android.coolyou.newsalarm"));
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return myinfo().getInt("totalNum", -1) == 3;
            }
        });
        // Of the three notices, "at" and "post" give postNewNum 2; with no letters left, "system"
        // alone gives totalLetterNum 1, and the total of 3 is also broadcast as showNum.
        assertEquals(2, myinfo().getInt("postNewNum", -1));
        assertEquals(1, myinfo().getInt("totalLetterNum", -1));
        assertTrue(myinfo().getBoolean("showPostBadge", false));
        assertEquals(3, lastShowNum());
    }

    @Test
    public void expiredSessionClearsBadges() {
        TestForum.login(app);
        myinfo().edit().putInt("totalNum", 5).putBoolean("showPostBadge", true).commit();
        // With no sessions the pull comes back as logged out, which resets the stored total 5 and
        // the badge to 0.
        server.store.sessions.clear();
        app.sendBroadcast(new Intent("com.yulong.android.coolyou.newsalarm"));
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return myinfo().getInt("totalNum", -1) == 0;
            }
        });
        assertFalse(myinfo().getBoolean("showPostBadge", true));
        assertEquals(0, lastShowNum());
    }

    @Test
    public void refreshIntervalSettingArmsOrCancelsTheAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Setting "1" arms a 300000 ms (5-minute) repeating alarm; setting "0" cancels it.
        myinfo().edit().putString("newsIntervalType", "1").commit();
        app.sendBroadcast(new Intent("com.yulong.android.coolyou.newsalarmchange"));
        ShadowLooper.idleMainLooper();
        assertEquals(300000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        myinfo().edit().putString("newsIntervalType", "0").commit();
        app.sendBroadcast(new Intent("com.yulong.android.coolyou.newsalarmchange"));
        ShadowLooper.idleMainLooper();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void pullTestButtonPostsCurrentActivityPushes() {
        // the ended "panel" activity (thread 2) runs again: two panels, each opens its own thread
        server.store.list("activities").get(2).getAsJsonObject().addProperty("expire_end", "4102444800");
        pullTestActivity activity = Robolectric.buildActivity(pullTestActivity.class).setup().get();
        activity.findViewById(com.briteza.android.bbs.R.id.test_button).performClick();
        // Two clicks produce only one pulltest broadcast, as the count below asserts.
        activity.findViewById(com.briteza.android.bbs.R.id.test_button).performClick();
        int asked = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.yulong.android.coolyou.pulltest".equals(i.getAction())) {
                asked++;
            }
        }
        assertEquals(1, asked);
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both panel notifications and the launcher icon request are posted
                // asynchronously, so the wait covers both.
                return notifications().size() > 1 && iconRequested();
            }
        });
        assertEquals(2, notifications().size());
        // Notification ids 0 and 1 open PostFinalActivity with tid "1" and "2", one thread per
        // panel.
        for (int id = 0; id < 2; id++) {
            Intent open = shadowOf(notifications().getNotification(id).contentIntent).getSavedIntent();
            assertEquals(PostFinalActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(String.valueOf(id + 1), open.getStringExtra("tid"));
        }
    }

    private boolean iconRequested() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("launcher.yulong.android.intent.action.REQUEST_SHOW_ICONEXTRADRAW".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void weekWithoutLoginRemindsWithBadge() {
        long now = System.currentTimeMillis();
        // The last pull is now, while the last login is 8 days back (8 × 86400000 ms), which is
        // past the one-week reminder.
        app.getSharedPreferences("coolyou_properties", Context.MODE_PRIVATE).edit()
                .putLong("last_pull_time", now).putLong("LAST_LOGIN_TIME", now - 8L * 86400000L).commit();
        myinfo().edit().putInt("totalNum", 3).commit();
        // A connectivity broadcast is what starts this check.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications().getNotification(100) != null;
            }
        });
        // showNum 4 is the stored total 3 plus one for the reminder; notification id 100 opens
        // LoadingActivity.
        assertEquals(4, lastShowNum());
        Intent open = shadowOf(notifications().getNotification(100).contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void spaceLinkGivesItsUid() {
        // Takes the number after "space-uid-" in a profile link.
        assertEquals("10002", PostUtils.extractPageId("http://bbs.forum.example/space-uid-10002.html"));
    }
}
