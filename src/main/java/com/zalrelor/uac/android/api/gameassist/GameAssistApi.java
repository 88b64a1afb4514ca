/*
 * Turns the floating assistant on and off for one activity and keeps it in step with the activity
 * lifecycle. Enabling through setIsShowAssist, or resuming while enabled, creates a
 * GameAssistWindowManager, shows the small window if none is showing, and runs a RefreshTask every
 * 2 seconds on a Timer thread; disabling or onPause cancels task and timer and removes both
 * windows. Position and transparency are stored through PreferenceUtil, which the constructor
 * initialises first. Account-switch listeners live in a static list shared by all instances.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameAssistApi {

    public final String TAG = "GameAssistApi";

    private final long PERIOD = 2000;     //执行间隔 2 秒

    private final long DELAY = 0;          //执行延迟

    private Activity mActivity;

    /**
     * Static, so listeners added through any instance are all reached by the static
     * noticeSwitchAccountListen.
     */
    public static List<SwitchingAccount> mSwitchingAccountList = new ArrayList<SwitchingAccount>();

    GameAssistWindowManager mGameAssistWindowManager;

    RefreshTask mRefreshTask;

    private GameAssistConfig mGameAssistConfig;

    private Timer timer;

    /**
     * Starts false; only setIsShowAssist changes it, while onResume and RefreshTask read it.
     */
    private boolean isShowAssist;

    private String appId;

    private TKTResolver resolver;

    /**
     * Main-thread handler RefreshTask uses to move window removal off the Timer thread.
     */
    Handler handler;

    public GameAssistApi(Activity activity, TKTResolver resolver, String appId, GameAssistConfig gameAssistConfig) {
        LOG.i(TAG, " start...");
        mActivity = activity;
        this.appId = appId;
        this.resolver = resolver;
        mGameAssistConfig = gameAssistConfig;
        handler = new Handler(Looper.getMainLooper());
        // Preferences are initialised before any window is built, since saved position and
        // transparency are read through them.
        PreferenceUtil.getInstance().init(mActivity);
        LOG.i(TAG, " isShowAssist : " + isShowAssist);
        // isShowAssist has not been assigned yet and is false here, so showing starts with
        // setIsShowAssist(true).
        if (isShowAssist && (timer == null && mGameAssistWindowManager == null && mRefreshTask == null)) {
            timer = new Timer();
            mGameAssistWindowManager = new GameAssistWindowManager(mActivity, resolver, appId, gameAssistConfig);
            mGameAssistWindowManager.createSmallWindow();
            mRefreshTask = new RefreshTask(this);
            timer.scheduleAtFixedRate(mRefreshTask, DELAY, PERIOD);
        }
    }

    final boolean getIsShowAssist() {
        return isShowAssist;
    }
    public static void noticeSwitchAccountListen(Context context) {
        // Listeners are called in the order they were added, on the calling thread.
        for (SwitchingAccount switchingAccount : mSwitchingAccountList) {
            switchingAccount.onSwitchingAccounts();
        }
    }
    public void addOnSwitchingAccountListen(SwitchingAccount switchingAccount) {
        // contains uses equals, so a listener already present is not added twice.
        if (!mSwitchingAccountList.contains(switchingAccount)) {
            mSwitchingAccountList.add(switchingAccount);
        }
    }

    /**
     * 获取小悬浮窗透明度
     * @return 透明度
     */
    public double getTransparency(){
        // Stored as an int from 0 to 255; with no saved value, 255 gives 1.0, fully opaque.
        return (double) PreferenceUtil.getInstance().getInt("SMALL_FLOAT_TRANSPARENCY", 255) / 255.0;
    }
    /**
     * 隐藏悬浮窗，退出游戏应用
     */
    public void onPause(){
        LOG.i(TAG, " onPause...");
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and
        // rebuilt by onResume or setIsShowAssist.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mRefreshTask != null) {
            mRefreshTask.cancel();
            mRefreshTask = null;
        }
        if (mGameAssistWindowManager != null) {
            mGameAssistWindowManager.removeBigWindow();
            mGameAssistWindowManager.removeSmallWindow();
            // Dropping the manager makes the next show build a fresh one.
            mGameAssistWindowManager = null;
        }
        System.gc();
    }

    /**
     * 继续显示悬浮窗，重新打开游戏应用
     */
    public void onResume(){
        LOG.i(TAG, " onResume...");
        if(isShowAssist) {
            // The task is created before the timer because the new timer schedules it at once with
            // no delay.
            if (mRefreshTask == null) {
                mRefreshTask = new RefreshTask(this);
            }
            if (timer == null) {
                timer = new Timer();
                timer.scheduleAtFixedRate(mRefreshTask, DELAY, PERIOD);
            }
            if (mGameAssistWindowManager == null) {
                mGameAssistWindowManager = new GameAssistWindowManager(mActivity, resolver, appId, mGameAssistConfig);
            }
            // createSmallWindow is skipped while the manager reports a window as showing.
            if (!mGameAssistWindowManager.isWindowShowing()) {
                mGameAssistWindowManager.createSmallWindow();
            }
        }
    }

    /**
     * 保存小悬浮窗最后被拖动到的位置
     * @param x 最后被拖动到的位置x坐标
     * @param y 最后被拖动到的位置y坐标
     */
    public void setFloatWindowLocation(int x, int y) {
        PreferenceUtil.getInstance().putInt("LAST_LOCATION_X", x);
        PreferenceUtil.getInstance().putInt("LAST_LOCATION_Y", y);
    }

    /**
     * 设置是否显示ASSIST悬浮窗组件
     * @param b true:显示; false:隐藏;默认值是false
     */
    public void setIsShowAssist(boolean b) {
        isShowAssist = b;
        if (isShowAssist) {
            if (mRefreshTask == null) {
                mRefreshTask = new RefreshTask(this);
            }
            // A live timer already runs the task; Timer rejects scheduling it a second time.
            if (timer == null) {
                timer = new Timer();
                timer.scheduleAtFixedRate(mRefreshTask, DELAY, PERIOD);
            }
            if (mGameAssistWindowManager == null) {
                mGameAssistWindowManager = new GameAssistWindowManager(mActivity, resolver, appId, mGameAssistConfig);
            }
            if (!mGameAssistWindowManager.isWindowShowing()) {
                mGameAssistWindowManager.createSmallWindow();
            }
        } else {
            if (mRefreshTask != null) {
                mRefreshTask.cancel();
                mRefreshTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (mGameAssistWindowManager != null) {
                mGameAssistWindowManager.removeBigWindow();
                mGameAssistWindowManager.removeSmallWindow();
                mGameAssistWindowManager = null;
            }
            System.gc();
        }
    }

    /**
     * 设置小悬浮窗透明度
     * @param value
     *            0.0-1.0，0为完全透明，1为完全不透明。
     */
    public void setTransparency(double value){
        // Out-of-range values are clamped before scaling: 0.5 is stored as 127, since 127.5 is
        // truncated, and reads back as about 0.498.
        value = value < 0.0 ? 0 : value;
        value = value > 1.0 ? 1 : value;
        PreferenceUtil.getInstance().putInt("SMALL_FLOAT_TRANSPARENCY", (int) (value * 255));
    }

    /**
     * 账号切换监听类。
     */
    public interface SwitchingAccount {
        public void onSwitchingAccounts();
    }

    static class RefreshTask extends TimerTask {

        /**
         * Being a static nested class, the task holds the API explicitly and reads its fields from
         * the Timer thread.
         */
        private final GameAssistApi api;

        RefreshTask(GameAssistApi api) {
            super();
            this.api = api;
        }

        @Override
        public void run() {
            // 悬浮窗已设置为不显示但仍有窗口显示时，移除所有悬浮窗。
            if (api.mGameAssistWindowManager != null
                    && !api.getIsShowAssist()
                    && api.mGameAssistWindowManager.isWindowShowing()) {
                // Removal is posted to the main thread, and the manager is checked again there
                // because onPause or setIsShowAssist(false) may clear it before the post runs.
                api.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (api.mGameAssistWindowManager != null) {
                            api.mGameAssistWindowManager.removeSmallWindow();
                            api.mGameAssistWindowManager.removeBigWindow();
                        }
                    }
                });
            }
        }
    }
}
