/*
 * Checks login through LoginActivity against the stub ForumServer that TestForum.start returns:
 * the stored profile, the cookie, the news alarm, refused and empty answers, the welcome flow
 * after a first login (avatar, then password), and logout by broadcast. The "zalrelor.account"
 * system property picks the account the stub answers for; without it the login is for 10001. Login
 * and the welcome requests finish asynchronously, so tests poll with TestForum.waitFor until a
 * listener, toast or pager change shows the answer arrived.
 */
package com.briteza.android.bbs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.concurrent.Callable;

import forumstub.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login on demand, the welcome screen after a first login, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Tests read and change this server's store to shape answers and to check what the app sent.
     */
    private ForumServer server;
    private Application app;
    /**
     * Gives LoginActivity its context and records the activities the login starts.
     */
    private pullTestActivity host;
    /**
     * A one-element array lets the anonymous listener set the flag; JUnit makes a new instance for
     * each test, so it starts false every time.
     */
    private final boolean[] completed = new boolean[1];

    @Before
    public void setUp() {
        server = TestForum.start();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(pullTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so an account set by one test would otherwise carry into
        // the next.
        System.clearProperty("zalrelor.account");
    }

    private LoginActivity login() {
        LoginActivity login = new LoginActivity(host, false);
        login.setLoginListener(new PullCallback() {
            @Override
            public void onComplete() {
                completed[0] = true;
            }
        });
        // The wait ends on success (completed) or on failure (a toast), so a refused login does
        // not leave it waiting.
        login.login2();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return completed[0] || ShadowToast.getLatestToast() != null;
            }
        });
        return login;
    }

    private SharedPreferences myinfo() {
        return app.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
    }

    @Test
    public void loginSavesProfileAndCookiesAndArmsNewsAlarm() {
        login();
        assertTrue(completed[0]);
        assertTrue(AppUtils.isLoggedIn(app));
        assertEquals("测试用户", myinfo().getString("username", null));
        assertEquals("12", myinfo().getString("shendian", null));
        assertEquals("1", myinfo().getString("fans", null));
        assertEquals("tkt-10001", myinfo().getString("tkt", null));
        // The session cookie stored by NetworkUtils maps to uid 10001 in the server's sessions,
        // which shows the login stored the server's cookie.
        assertEquals("10001", server.store.uidOfCookie(NetworkUtils.getCookie()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // 1800000 ms is a repeating 30-minute news alarm, armed by the login.
        assertEquals(1800000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        // A manual login shows the loading dialog with its hint until the server has answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.coolyou_cool_cloud_login_hint),
                ((TextView) loading.findViewById(R.id.cool_cloud_login_dialog_hint)).getText().toString());
        // The loading dialog has closed by the time the answer is handled.
        assertFalse(loading.isShowing());
        // Welcome flag "0": no welcome page.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsServerMessage() {
        // The stub refuses account 99999; the listener never fires and the toast shows the
        // server's message.
        System.setProperty("zalrelor.account", "99999");
        login();
        assertFalse(completed[0]);
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn(app));
    }

    @Test
    public void noAnswerShowsExpiredLoginToast() {
        LoginActivity login = new LoginActivity(host, true);
        // Passing null to handleLoginResponse stands for no answer at all, with no network
        // involved.
        new LoginTask(login, new Bundle()).handleLoginResponse(null);
        assertEquals(app.getString(R.string.coolyou_login_passtime), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoginWelcomePicksAvatarThenSetsPassword() {
        // Account 10003's answer carries a welcome flag that starts WelcomePageLaoZhou, unlike the
        // "0" of the default account.
        System.setProperty("zalrelor.account", "10003");
        login();
        Intent welcome = shadowOf(host).getNextStartedActivity();
        assertEquals(WelcomePageLaoZhou.class.getName(), welcome.getComponent().getClassName());
        WelcomePageLaoZhou page = Robolectric.buildActivity(WelcomePageLaoZhou.class, welcome).setup().get();
        // Tapping the image finishes the page and starts WelcomActivity for the setup steps.
        page.findViewById(R.id.welcome_laozhou_image).performClick();
        assertTrue(page.isFinishing());

        Intent next = shadowOf(page).getNextStartedActivity();
        final WelcomActivity setup = Robolectric.buildActivity(WelcomActivity.class, next).setup().get();
        LinearLayout avatars = (LinearLayout) setup.findViewById(R.id.welcome_head_list);
        // Submitting before an avatar is chosen only shows a toast.
        setup.findViewById(R.id.welcome_head_submit).performClick();
        assertEquals(app.getString(R.string.coolyou_welcome_avatar_none), ShadowToast.getTextOfLatestToast());
        // The third avatar is chosen; the server then stores a headurl ending in "/dog.png".
        avatars.getChildAt(2).performClick();
        setup.findViewById(R.id.welcome_head_submit).performClick();
        final ViewPager pager = (ViewPager) setup.findViewById(R.id.view_pager);
        // A saved avatar moves the pager to page 1, the password form.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getCurrentItem() == 1;
            }
        });
        String avatar = server.store.user("10003").get("headurl").getAsString();
        assertTrue(avatar.endsWith("/dog.png"));
        assertEquals(avatar, myinfo().getString("myheadurl", null));

        ((EditText) setup.findViewById(R.id.welcome_pwd_new)).setText("secret1");
        ((EditText) setup.findViewById(R.id.welcome_pwd_confirm)).setText("secret2");
        setup.findViewById(R.id.welcome_pwd_submit).performClick();
        // Different entries are refused with a toast before anything is sent.
        assertEquals(app.getString(R.string.coolyou_user_changepwd_diff), ShadowToast.getTextOfLatestToast());
        ((EditText) setup.findViewById(R.id.welcome_pwd_confirm)).setText("secret1");
        setup.findViewById(R.id.welcome_pwd_submit).performClick();
        // The change-password answer is posted to the main looper, so it is idled before its toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.coolyou_user_changepwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }

    /** Picks the first avatar on the welcome screen, submits it and waits for the answer's toast. */
    private static void submitFirstAvatar(WelcomActivity setup) {
        ((LinearLayout) setup.findViewById(R.id.welcome_head_list)).getChildAt(0).performClick();
        // Waits for any toast, because both a saved and a refused avatar end in one.
        setup.findViewById(R.id.welcome_head_submit).performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void refusedAvatarKeepsTheWelcomePage() {
        TestForum.login(app);
        // Clearing the server's sessions makes the stored cookie unknown, so the avatar request is
        // answered with a login prompt and the page stays open.
        server.store.sessions.clear();
        WelcomActivity setup = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        submitFirstAvatar(setup);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void welcomeScreenIsRestoredAfterRecreation() {
        TestForum.login(app);
        server.store.sessions.clear();
        // recreate() destroys and rebuilds the activity, so the avatar list and submit must still
        // work from restored state.
        WelcomActivity setup = Robolectric.buildActivity(WelcomActivity.class).setup().recreate().get();
        submitFirstAvatar(setup);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsLoginState() throws Exception {
        TestForum.login(app);
        // An empty file is created so the test can check that logout deletes it.
        app.openFileOutput("mythreadlist", Context.MODE_PRIVATE).close();
        app.sendBroadcast(new Intent("com.zalrelor.uac.LOGOUT"));
        // The logout broadcast is handled on the main looper, so it is idled first.
        ShadowLooper.idleMainLooper();
        assertFalse(AppUtils.isLoggedIn(app));
        assertTrue(myinfo().getAll().isEmpty());
        assertEquals("", NetworkUtils.getCookie());
        assertFalse(app.getFileStreamPath("mythreadlist").exists());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Logout also cancels the news alarm that login armed.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
