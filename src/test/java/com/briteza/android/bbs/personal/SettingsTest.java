/*
 * Exercises the settings screen and the screens it opens. It checks which activity each row
 * starts, the toasts, the image cache on disk and logout. It also checks the values each child
 * screen writes to the myinfo preferences. The class does not extend TestForum.Case: it starts the
 * stub itself and gets the application directly. Child screens hold their current choice in static
 * fields that can carry over from one test to the next, so setUp clears them. Every check of a
 * stored choice runs after the screen has gone through pause, stop and destroy.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.selsaria.universalimageloader.utils.StorageUtils;

/** Settings (UserSet) and the screens it opens: picture mode, font size, news interval, cache, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        // The stub has to be running before the application is read or any activity is built.
        TestForum.start();
        app = RuntimeEnvironment.getApplication();
        // Static choices left by an earlier test would otherwise decide what the screens store or
        // show.
        NewsIntervalSetActivity.newsInterval = null;
        bitmapSet.selectedBitmapType = null;
        FontSize.fontSizeValue = null;
    }

    private SharedPreferences myinfo() {
        return app.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
    }

    /**
     * Idling the main looper runs work the click posted before the next started intent is popped.
     * The result is null when the row started nothing, and the account-row check accepts that
     * case.
     */
    private Intent clickAndGetStarted(UserSet set, int rowId) {
        set.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        return org.robolectric.Shadows.shadowOf(set).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        UserSet set = Robolectric.buildActivity(UserSet.class).setup().get();
        // All rows share one activity. Each helper call pops only the intent its own click
        // started, so the order of these checks does not matter.
        assertEquals(bitmapSet.class.getName(), clickAndGetStarted(set, R.id.userset_bitmap).getComponent().getClassName());
        assertEquals(NewsIntervalSetActivity.class.getName(), clickAndGetStarted(set, R.id.userset_news).getComponent().getClassName());
        assertEquals(FontSize.class.getName(), clickAndGetStarted(set, R.id.user_font_size).getComponent().getClassName());
        Intent about = clickAndGetStarted(set, R.id.userset_about);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Building AboutUsActivity from the very intent the row started checks that the extras it
        // carried produce the about title.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(app.getString(R.string.coolyou_user_about), ((TextView) aboutUs.findViewById(R.id.title_text)).getText().toString());
        assertEquals(VersionIntroActivity.class.getName(), clickAndGetStarted(set, R.id.userset_version_intro).getComponent().getClassName());
        // Logged out: no logout row, and the account row does not open the password screen.
        assertEquals(View.GONE, set.findViewById(R.id.myaccount_logout).getVisibility());
        Intent account = clickAndGetStarted(set, R.id.userset_count_manage);
        // Logged out, the account row may start nothing or some other screen, but never the
        // password screen.
        assertTrue(account == null || !ChangePassWord.class.getName().equals(account.getComponent().getClassName()));
    }

    @Test
    public void updateCheckToastsUpToDate() {
        UserSet set = Robolectric.buildActivity(UserSet.class).setup().get();
        set.findViewById(R.id.uerset_checkversion).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.coolyou_youmeng_update_new), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheShowsSizeThenEmptiesTheCache() throws Exception {
        // The file must land in the directory the cache-size code counts. The other steps only
        // make sense if StorageUtils.a gives that same directory for this path.
        File dir = StorageUtils.a(app, "forumapp/cache/images");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "img1"));
        // 1024 * 1024 zero bytes is 1 MiB. That is why the expected label is
        // coolyou_user_clear_cach_intro formatted with 1.0f. The comparison is on formatted
        // strings, so the screen must arrive at exactly that value.
        out.write(new byte[1024 * 1024]);
        out.close();
        final UserSet set = Robolectric.buildActivity(UserSet.class).setup().get();
        final TextView size = (TextView) set.findViewById(R.id.userset_cache_size);
        // The size label is filled after setup has returned, so the test polls for it rather than
        // asserting at once.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return size.getText().toString().equals(app.getString(R.string.coolyou_user_clear_cach_intro, 1.0f));
            }
        });
        set.findViewById(R.id.userset_clear_cach).performClick();
        ShadowLooper.idleMainLooper();
        // The clear row only shows a confirmation dialog, kept in clearCacheDialog. Nothing is
        // deleted until its OK button is pressed.
        assertNotNull(set.clearCacheDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_ok).performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Deletion finishes later than the click, so the test waits until AppUtils reports
                // a size of 0 before it reads the toast.
                return AppUtils.getImageCacheSize(app) == 0f;
            }
        });
        assertEquals(app.getString(R.string.coolyou_ok_clear_cach), ShadowToast.getTextOfLatestToast());
        // Nothing left: a second tap only says so.
        set.findViewById(R.id.userset_clear_cach).performClick();
        // There is no looper idle before this assertion, so the nothing-to-clear toast has to
        // appear within the click itself.
        assertEquals(app.getString(R.string.coolyou_not_clear_cach), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsLoginAndClosesSettings() {
        TestForum.login(app);
        UserSet set = Robolectric.buildActivity(UserSet.class).setup().get();
        View logout = set.findViewById(R.id.myaccount_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // The interval is made non-null first, so the null check after logout proves that logout
        // clears it.
        NewsIntervalSetActivity.newsInterval = "2";
        logout.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppUtils.isLoggedIn(app));
        assertNull(NewsIntervalSetActivity.newsInterval);
        assertTrue(set.isFinishing());
    }

    @Test
    public void newsIntervalIsStoredAndReArmsTheAlarm() {
        ActivityController<NewsIntervalSetActivity> c = Robolectric.buildActivity(NewsIntervalSetActivity.class).setup();
        // The "five" option is stored as "1" once the screen is destroyed. The last broadcast sent
        // must be the alarm-change action.
        c.get().findViewById(R.id.userset_news_five).performClick();
        c.pause().stop().destroy();
        assertEquals("1", myinfo().getString("newsIntervalType", null));
        List<Intent> sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals("com.yulong.android.coolyou.newsalarmchange", sent.get(sent.size() - 1).getAction());

        c = Robolectric.buildActivity(NewsIntervalSetActivity.class).setup();
        // Closing news stores "0" and must end with the cancel-alarm broadcast instead of the
        // change broadcast.
        c.get().findViewById(R.id.userset_news_close).performClick();
        c.pause().stop().destroy();
        assertEquals("0", myinfo().getString("newsIntervalType", null));
        sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals("com.yulong.android.coolyou.canclenewsalarm", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void fontSizeAndPictureModeAreStoredAndKeptWhenUntouched() {
        ActivityController<FontSize> font = Robolectric.buildActivity(FontSize.class).setup();
        // The third font option is stored as "2" in fontSizeSelect.
        font.get().findViewById(R.id.userset_font_size_three).performClick();
        font.pause().stop().destroy();
        assertEquals("2", myinfo().getString("fontSizeSelect", null));
        ActivityController<bitmapSet> pic = Robolectric.buildActivity(bitmapSet.class).setup();
        pic.get().findViewById(R.id.userset_bitmap_no).performClick();
        pic.pause().stop().destroy();
        // The no-picture option makes AppUtils.getBitmapType return "3".
        assertEquals("3", AppUtils.getBitmapType(app));

        // Opening either screen again and leaving it keeps the stored choice.
        FontSize.fontSizeValue = null;
        // With the statics cleared, nothing from the earlier screens is held in memory. The next
        // checks can only pass if screens left untouched keep the stored values.
        bitmapSet.selectedBitmapType = null;
        Robolectric.buildActivity(FontSize.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(bitmapSet.class).setup().pause().stop().destroy();
        assertEquals("2", myinfo().getString("fontSizeSelect", null));
        assertEquals("3", AppUtils.getBitmapType(app));
    }
}
