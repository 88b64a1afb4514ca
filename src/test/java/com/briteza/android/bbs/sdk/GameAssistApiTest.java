/*
 * Drives the game-assist floating bubble and its panel through GameAssistApi in Robolectric, and
 * reads both back from the shadow WindowManager, not from the activity's view tree. Each test
 * starts from Sdk.reset, builds a plain Activity and a fresh api over an empty GameAssistConfig,
 * then sends touches with touch. It then checks which window classes are attached, their
 * LayoutParams, and any activity the panel started. Work that finishes later in the panel and the
 * photo loader is awaited with TestForum.waitFor. tearDown hides the assist so a refresh timer
 * from one test does not keep running into the next.
 */
package com.briteza.android.bbs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.zalrelor.uac.android.api.gameassist.FloatWindowBigView;
import com.zalrelor.uac.android.api.gameassist.FloatWindowSmallView;
import com.zalrelor.uac.android.api.gameassist.GameAssistApi;
import com.zalrelor.uac.android.api.gameassist.GameAssistConfig;
import com.zalrelor.uac.android.api.gameassist.GameAssistContentActivity;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.common.util.ContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating bubble and panel of GameAssistApi, as a host app uses them. */
@RunWith(RobolectricTestRunner.class)
public class GameAssistApiTest {

    /**
     * The Application returned by Sdk.reset; the tests look up the float windows through its
     * WindowManager and expect the api to attach them there.
     */
    private Context ctx;
    private Activity activity;
    private GameAssistConfig config;
    private GameAssistApi api;

    @Before
    public void setUp() throws Exception {
        // Sdk.reset must run before the api is built, so the api and the SDK singletons see this
        // test's Application and empty preferences.
        ctx = Sdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new GameAssistConfig();
        // The config is kept in a field so a test can change it, as setHideGift does, before the
        // bubble is first shown.
        api = new GameAssistApi(activity, new TKTResolver(), "app1", config);
    }

    @After
    public void tearDown() {
        api.setIsShowAssist(false); // stops the refresh timer
    }

    /**
     * Filters every view the shadow WindowManager holds down to the bubble and panel classes, so
     * other windows Robolectric keeps, such as the activity's own, never change the counts the
     * tests assert.
     */
    private List<View> windows() {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        List<View> floats = new ArrayList<View>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatWindowSmallView || v instanceof FloatWindowBigView) {
                floats.add(v);
            }
        }
        return floats;
    }

    /**
     * Returns the first attached window of the class, or null when none is attached; the tests use
     * null to show a window was removed.
     */
    private <T extends View> T window(Class<T> cls) {
        for (View v : windows()) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }

    /**
     * Builds a one-pointer event whose down time and event time are both the current uptime and
     * dispatches it straight into the view, skipping hit testing; it is recycled afterwards
     * because obtain takes it from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tapOpensPanelWithConfiguredEntriesAndInfoOpensUserPage() throws Exception {
        // Set before the first show, so the panel built later hides the gift row, asserted as GONE
        // below.
        config.setHideGift(true);
        api.setIsShowAssist(true);
        api.setIsShowAssist(true); // a repeat call neither throws nor adds a second bubble
        assertEquals(1, windows().size());
        FloatWindowSmallView small = window(FloatWindowSmallView.class);
        assertEquals(0, ((WindowManager.LayoutParams) small.getLayoutParams()).x); // snapped left

        // A down and up at the same point with no move is a tap; the panel then replaces the
        // bubble instead of appearing next to it.
        touch(small, MotionEvent.ACTION_DOWN, 5, 100);
        touch(small, MotionEvent.ACTION_UP, 5, 100);
        final FloatWindowBigView big = window(FloatWindowBigView.class);
        assertNotNull(big);
        assertEquals(null, window(FloatWindowSmallView.class));
        assertEquals(View.VISIBLE, big.findViewById(R.id.gameassist_info_ly).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.gameassist_gift_ly).getVisibility());

        // isReady is a private field of the panel read by reflection; the info row is clicked only
        // once it is true, because the test cannot otherwise tell when the panel has finished
        // preparing.
        final Field ready = FloatWindowBigView.class.getDeclaredField("isReady");
        ready.setAccessible(true);
        TestForum.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ready.getBoolean(big);
            }
        });
        big.findViewById(R.id.gameassist_info_ly).performClick();
        // The started intent is read from the application's shadow, which records what the panel
        // launched.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameAssistContentActivity.class.getName(), started.getComponent().getClassName());
        // Type 34 selects the user-info page of GameAssistContentActivity; uid and tkt are the
        // account and ticket the resolver gives in this setup.
        assertEquals(34, started.getIntExtra("ACTIVITY_TYPE", 0));
        assertEquals("10001", started.getStringExtra("uid"));
        assertEquals("tkt-10001", started.getStringExtra("tkt"));
        // the panel closes back to the bubble
        assertEquals(null, window(FloatWindowBigView.class));
        assertNotNull(window(FloatWindowSmallView.class));

        // Hiding removes every float window, the bubble included.
        api.setIsShowAssist(false);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void dragSnapsToNearestEdgeAndPositionIsKept() {
        // Dragging to 20 px from the right edge and releasing snaps the bubble to the right side,
        // half off-screen: with a screen 320 px wide and a bubble 60 px wide, x = 320 - 60 / 2 =
        // 290.
        api.setIsShowAssist(true);
        FloatWindowSmallView small = window(FloatWindowSmallView.class);
        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        touch(small, MotionEvent.ACTION_DOWN, 5, 100);
        touch(small, MotionEvent.ACTION_MOVE, screenWidth - 20, 150);
        touch(small, MotionEvent.ACTION_UP, screenWidth - 20, 150);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) small.getLayoutParams();
        assertEquals(screenWidth - p.width / 2, p.x); // half off the right edge
        // y is saved to show that a pause/resume cycle restores the dragged position and not just
        // the edge.
        int savedY = p.y;

        // onPause takes every float window down; onResume adds the bubble back at the position
        // remembered from the drag.
        api.onPause();
        assertTrue(windows().isEmpty());
        api.onResume();
        p = (WindowManager.LayoutParams) window(FloatWindowSmallView.class).getLayoutParams();
        assertEquals(screenWidth - p.width / 2, p.x);
        assertEquals(savedY, p.y);

        // A location set through the api is checked after a pause/resume cycle, so it must carry
        // into the rebuilt bubble.
        api.setFloatWindowLocation(0, 40);
        api.onPause();
        api.onResume();
        p = (WindowManager.LayoutParams) window(FloatWindowSmallView.class).getLayoutParams();
        assertEquals(0, p.x);
        assertEquals(40, p.y);
    }

    @Test
    public void bubbleHasSavedTransparencyAndAccountPhoto() throws Exception {
        // The photo is cached as a PNG named by uid 10001 in the app cache; writing it before the
        // bubble is shown lets the bubble find it.
        File dir = new File(ContextUtils.getContext().getCacheDir(), "zalrelor_photo");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "10001"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The test expects transparency to be held as a whole 0–255 step: 0.5 × 255 = 127.5 comes
        // back as 127/255, and the same value becomes the window alpha below.
        api.setTransparency(0.5);
        assertEquals(127 / 255.0, api.getTransparency(), 1e-9);

        api.setIsShowAssist(true);
        FloatWindowSmallView small = window(FloatWindowSmallView.class);
        assertEquals(127 / 255f, ((WindowManager.LayoutParams) small.getLayoutParams()).alpha, 1e-6);
        // The photo view has the id coolyou_cancel_show_dialog; its drawable appears only once
        // loading finishes, hence the wait.
        final ImageView photo = (ImageView) small.findViewById(R.id.coolyou_cancel_show_dialog);
        TestForum.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
    }

    @Test
    public void touchOutsidePanelClosesIt() {
        api.setIsShowAssist(true);
        FloatWindowSmallView small = window(FloatWindowSmallView.class);
        touch(small, MotionEvent.ACTION_DOWN, 5, 100);
        touch(small, MotionEvent.ACTION_UP, 5, 100);
        FloatWindowBigView big = window(FloatWindowBigView.class);
        // Runs any tasks the panel posted when attached before the outside touch is sent.
        ShadowLooper.idleMainLooper();
        int h = ctx.getResources().getDisplayMetrics().heightPixels;
        // A down at the bottom-left pixel lies outside the panel's content; the test expects this
        // to close the panel and bring the bubble back.
        touch(big, MotionEvent.ACTION_DOWN, 5, h - 1);
        assertEquals(null, window(FloatWindowBigView.class));
        assertNotNull(window(FloatWindowSmallView.class));
    }
}
