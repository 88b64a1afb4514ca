/*
 * Shows two overlay windows above the game and swaps between them: a small bubble, and a
 * full-screen panel that takes its place after a tap. The constructor stores the screen size in
 * GameAssistContant's static fields, and both windows are placed by those fields. It also takes
 * the WindowManager from the application context. A tap on the bubble calls onTouchEventSmall,
 * which removes the bubble and adds the panel on the bubble's side. The panel's onTouchEventBig
 * removes the panel and adds the bubble again, so only one of the two is on screen at a time.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.common.util.LOG;

/**
 * Puts the game-assist floating windows on the screen: the small bubble (FloatWindowSmallView)
 * and, after a tap on it, the big panel (FloatWindowBigView) in its place. Both are overlay
 * windows of the application context, so they stay above the game's own windows.
 */
public class GameAssistWindowManager implements OnFloatWindowTouchEvent {

    private static final String TAG = "GameAssistWindowManager";

    private Activity mActivity;

    private TKTResolver resolver;

    private String appId;

    /**
     * Passed unchanged to each new panel.
     */
    private GameAssistConfig mGameAssistConfig;

    private WindowManager windowManager;

    private FloatWindowSmallView smallWindow;

    private FloatWindowBigView bigWindow;

    /**
     * The bubble's layout; the view gets this same object through setParams.
     */
    private WindowManager.LayoutParams smallParams;

    public GameAssistWindowManager(Activity activity, TKTResolver resolver, String appId,
            GameAssistConfig gameAssistConfig) {
        mActivity = activity;
        this.resolver = resolver;
        this.appId = appId;
        mGameAssistConfig = gameAssistConfig;
        // Set up here because createSmallWindow reads the saved place and transparency through it.
        PreferenceUtil.getInstance().init(activity);
        // Both windows are added and removed through this one manager.
        windowManager = (WindowManager) activity.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The views place themselves from the screen size, so it must be known before they exist.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        GameAssistContant.screenWidth = metrics.widthPixels;
        GameAssistContant.screenHeight = metrics.heightPixels;
    }

    /**
     * Settings that both windows share; each caller then sets its own size and position.
     */
    private static WindowManager.LayoutParams newParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 an app's overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE
        // covers older releases.
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL passes touches outside the window on to the windows behind it, and
        // NOT_FOCUSABLE leaves key input with the game.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With left/top gravity, x and y are pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * Shows the bubble at its saved place (first time: the screen centre), with the saved
     * transparency, then snaps it half off the nearest side edge.
     */
    public void createSmallWindow() {
        // A second call while the bubble is shown adds nothing.
        if (smallWindow != null) {
            return;
        }
        smallWindow = new FloatWindowSmallView(mActivity, resolver);
        smallWindow.setOnTouchEventSmall(this);
        smallParams = newParams();
        smallParams.width = smallWindow.viewWidth;
        smallParams.height = smallWindow.viewHeight;
        smallParams.x = PreferenceUtil.getInstance().getInt(GameAssistContant.LAST_LOCATION_X,
                GameAssistContant.screenWidth / 2);
        smallParams.y = PreferenceUtil.getInstance().getInt(GameAssistContant.LAST_LOCATION_Y,
                GameAssistContant.screenHeight / 2);
        // The transparency is stored as 0 to 255: a saved 128 gives an alpha of 128 / 255 ≈ 0.50,
        // and with nothing saved the bubble is opaque (1.0).
        smallParams.alpha = PreferenceUtil.getInstance()
                .getInt(GameAssistContant.SMALL_FLOAT_TRANSPARENCY, 255) / 255f;
        smallWindow.setParams(smallParams);
        windowManager.addView(smallWindow, smallParams);
        smallWindow.hideHalf();
        LOG.d(TAG, "small window at " + smallParams.x + "," + smallParams.y);
    }

    public void removeSmallWindow() {
        if (smallWindow != null) {
            windowManager.removeView(smallWindow);
            // Cleared so that isWindowShowing becomes false and createSmallWindow can add a new
            // bubble.
            smallWindow = null;
        }
    }

    /**
     * The panel fills the screen (a touch outside the entries closes it) and shows its entries at
     * the bubble's height, on the bubble's side.
     */
    private void createBigWindow(int y, boolean isRightSide) {
        if (bigWindow != null) {
            return;
        }
        bigWindow = new FloatWindowBigView(mActivity, resolver, appId, mGameAssistConfig);
        bigWindow.setOnTouchEventBig(this);
        bigWindow.changeBg(isRightSide);
        bigWindow.setGravity((isRightSide ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        // Keeps the entries on screen. On a 1920 px screen with a 600 px panel, y = 1700 becomes
        // 1320 and y = -40 becomes 0.
        int top = Math.max(0, Math.min(y, GameAssistContant.screenHeight - bigWindow.viewHeight));
        bigWindow.setPadding(0, top, 0, 0);
        WindowManager.LayoutParams params = newParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(bigWindow, params);
    }

    public void removeBigWindow() {
        if (bigWindow != null) {
            windowManager.removeView(bigWindow);
            bigWindow = null;
        }
    }

    /** True while the bubble or the panel is on the screen. */
    public boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }

    /** A tap on the bubble (x, y: its top-left corner) opens the panel in its place. */
    @Override
    public void onTouchEventSmall(float x, float y) {
        // Compares the bubble's left edge with half the screen width: on a 1080 px screen, x = 600
        // puts the panel on the right.
        boolean isRightSide = x > GameAssistContant.screenWidth / 2;
        // Removed first, so the bubble and the panel are never on screen together.
        removeSmallWindow();
        createBigWindow((int) y, isRightSide);
    }

    /** (-1, -1): the panel is done (an entry was chosen or the user touched outside). */
    @Override
    public void onTouchEventBig(float x, float y) {
        // The coordinates are not read; any call closes the panel and brings the bubble back.
        removeBigWindow();
        createSmallWindow();
    }
}
