/*
 * Draggable floating button shown in its own system window over an activity: it inflates its
 * layout into itself, restores the last saved position, and shows an arrow panel on the side
 * facing the screen centre. Touch handling turns raw screen coordinates into window coordinates
 * and moves the window with WindowManager.updateViewLayout, using the LayoutParams given to
 * setParams. A release within the touch slop counts as a tap and goes to the listener from
 * setOnTouchEventSmall; a longer drag snaps the window to a side and saves its position. An
 * account avatar is loaded in the background and applied on the main thread.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.api.view.CustomResourceMgmt;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.PhotoUtil;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.briteza.android.bbs.R;

import java.lang.reflect.Field;

/**
 * Layout and window state are shared across methods: showFloat and shrinkFloat write viewWidth and
 * viewHeight, and hideHalf and updateViewPosition copy these or the finger position into mParams.
 */
public class FloatWindowSmallView extends LinearLayout {



    /**
     * 记录小悬浮窗的宽度
     */
    int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    int viewHeight;
    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;
    private static final String TAG = "FloatWindowSmallView";
    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    private AssetManager mAssetManager;

    private XmlResourceParser mXmlResourceParser = null;

    private View rootView;

    /**
     * 灰条高度
     */
    private int mBarHeight;

    ImageView uac_gameassist_small_photo;

    private ImageView uac_gameassist_small_left_iv;
    private ImageView uac_gameassist_small_right_iv;
    private View uac_gameassist_small_photo_ly;
    private View uac_gameassist_small_right_ly;
    private View uac_gameassist_small_left_ly;
    private OnFloatWindowTouchEvent mOnFloatWindowTouchEvent;

    /**
     * Natural width of the left arrow panel, measured once in initView with unbounded specs; 0
     * until then.
     */
    int smallWidth = 0;

    private Activity mActivity;

    private TKTResolver resolver;

    CustomResourceMgmt mCustomResourceMgmt;

    /**
     * Set to the current time at the start of every touch event.
     */
    long lastClickTime;

    /**
     * Cached status bar height in pixels; 0 means not yet found, so getStatusBarHeight tries the
     * lookup again.
     */
    private int statusBarHeight;
    /**
     * 手机状态栏的高度
     */
    private int getStatusBarHeight() {
        // A failed lookup leaves the cache at 0, which triggers another attempt on the next call
        // and means the caller applies no offset.
        if (statusBarHeight == 0) {
            try {
                // The framework's internal dimen class is read by reflection to get the resource
                // id of status_bar_height, which getDimensionPixelSize then turns into pixels for
                // this display.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                LOG.d(TAG, "get StatusBar Height error :", e);
            }
        }
        LOG.d(TAG, " the Height of status Bar is: " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * Construction runs the whole setup synchronously: layout inflation, status bar offset, saved
     * position, view lookup, and the start of the avatar request.
     */
    public FloatWindowSmallView(Activity context, TKTResolver resolver) {
        super(context);
        mActivity = context;
        this.resolver = resolver;
        mCustomResourceMgmt = CustomResourceMgmt.get(context);
        init();
    }

    private void init() {
        // The application context's window manager is the one updateViewPosition and hideHalf use
        // to move this view's window.
        windowManager = (WindowManager) mActivity.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        try {
            LOG.d(TAG, "orientation : " + mActivity.getResources().getConfiguration().orientation);
            mXmlResourceParser = mActivity.getResources().getLayout(R.layout.uac_gameassist_float_small);
            // If inflation fails, only a log line is written, and the findViewById calls in
            // initView may then return null.
            LayoutInflater.from(mActivity).inflate(mXmlResourceParser, FloatWindowSmallView.this);
        } catch (Exception e) {
            LOG.e(TAG, e + "");
        } finally {
            if (mXmlResourceParser != null) {
                mXmlResourceParser.close();
                mXmlResourceParser = null;
            }
        }
        // In a fullscreen activity no status bar covers the top, so raw Y needs no offset;
        // otherwise touch Y values are shifted up by the bar height.
        if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            mBarHeight = 0;
        } else {
            mBarHeight = getStatusBarHeight();
        }
        LOG.d(TAG, "mBarHeight : " + mBarHeight);
        // The saved window position seeds the finger position before initView, so showFloat picks
        // the panel side from where the window was last left; with no saved value the centre is
        // used, which is not past the midpoint and so shows the right panel.
        xInScreen = PreferenceUtil.getInstance().getInt("LAST_LOCATION_X",  GameAssistContant.screenWidth / 2);
        yInScreen = PreferenceUtil.getInstance().getInt("LAST_LOCATION_Y", GameAssistContant.screenHeight / 2);
        initView();
    }

    private void initView() {
        // Views can only be found after inflation in init; every later method uses these
        // references directly.
        rootView = findViewById(R.id.coolyou_collection_own);
        uac_gameassist_small_photo_ly = (View) findViewById(R.id.coolyou_phone_service_bottom);
        uac_gameassist_small_photo = (ImageView) findViewById(R.id.coolyou_cancel_show_dialog);
        uac_gameassist_small_left_iv = (ImageView) findViewById(R.id.coolyou_product_notice_bar);
        uac_gameassist_small_right_iv = (ImageView) findViewById(R.id.coolyou_positive_show_dialog);
        uac_gameassist_small_right_ly = findViewById(R.id.coolyou_phone_number_bottom);
        uac_gameassist_small_left_ly = findViewById(R.id.coolyou_guanzhu_own);
        // Backgrounds and arrow images come from CustomResourceMgmt at xhigh density rather than
        // from the inflated layout.
        SDKUtils.setBackground(uac_gameassist_small_photo,
                mCustomResourceMgmt.getDrawable("uac_gameassist_photo_default", false, DisplayMetrics.DENSITY_XHIGH));
        SDKUtils.setBackground(uac_gameassist_small_photo_ly,
                mCustomResourceMgmt.getDrawable("uac_gameassist_photo_bg", false, DisplayMetrics.DENSITY_XHIGH));
        SDKUtils.setBackground(uac_gameassist_small_right_ly,
                mCustomResourceMgmt.getDrawable("uac_gameassist_right_bg", true, DisplayMetrics.DENSITY_XHIGH));
        SDKUtils.setBackground(uac_gameassist_small_left_ly,
                mCustomResourceMgmt.getDrawable("uac_gameassist_left_bg", true, DisplayMetrics.DENSITY_XHIGH));
        uac_gameassist_small_right_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_open_arror_right", false, DisplayMetrics.DENSITY_XHIGH));
        uac_gameassist_small_left_iv.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_open_arror_left", false, DisplayMetrics.DENSITY_XHIGH));
        invalidate();
        // Unbounded specs give the left panel's natural width, free of any parent limit.
        uac_gameassist_small_left_ly.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        smallWidth = uac_gameassist_small_left_ly.getMeasuredWidth();
        // showFloat chooses the visible panel and records the first viewWidth and viewHeight;
        // getPhoto then starts the asynchronous avatar request.
        showFloat();
        getPhoto();
    }
    final void updatePhoto(String uid) {
        // With no cached file path for the uid, no background work starts and the default avatar
        // stays.
        final String cacheFilepath = PhotoUtil.getCacheFilepath(uid);
        if (!TextUtils.isEmpty(cacheFilepath)) {
            Executor.execute(new Executor.RunNoThrowable("photoPath") {

                @Override
                public void rundo() {
                    // Decoding and masking run off the main thread; decodeFile returns null when
                    // the file cannot be read.
                    final Bitmap photoB = BitmapFactory.decodeFile(cacheFilepath);
                    Drawable maskd = mCustomResourceMgmt.getDrawable("uac_photo_mask", false, DisplayMetrics.DENSITY_XHIGH);
                    Drawable edged = mCustomResourceMgmt.getDrawable("uac_photo_edge", false, DisplayMetrics.DENSITY_XHIGH);
                    // Combines the photo with the mask and edge drawables into the final avatar
                    // bitmap.
                    final Bitmap bitmap = PhotoUtil.createMaskBitmap(PhotoUtil.drawableToBitmap(maskd),
                            PhotoUtil.drawableToBitmap(edged), photoB);
                    // Views may only be changed on the main thread, so the result is posted to the
                    // main looper; a null result leaves the current image.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                uac_gameassist_small_photo.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        LOG.d(TAG, "small float is Moving...");
        // Subtracting the touch offset inside the view keeps the same point of the button under
        // the finger: touching at x 30 in the view and dragging to raw x 500 puts the window at x
        // 470.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // Re-picks the panel side as the finger crosses the screen midpoint and refreshes the
        // measured size.
        showFloat();
        LOG.d(TAG, "mParams.x : " + mParams.x + "mParams.y" + mParams.y);
        // 更新悬浮窗位置
        windowManager.updateViewLayout(this, mParams);
    }

    // 获取默认账号，并加载该账号的头像
    protected void getPhoto() {
        // The request is asynchronous; errors and cancellation are ignored, leaving the default
        // avatar in place.
        resolver.getDefaultAccount(mActivity, null, new OnResultListener() {

            public void onError(ErrInfo error) {
            }

            public void onCancel() {
            }

            @Override
            public void onResult(Bundle bundle) {
                // An empty uid skips the avatar update.
                String uid = KVUtils.get(bundle, "uid");
                if(!TextUtils.isEmpty(uid))
                    updatePhoto(uid);
            }
        });
    }
    /**
     * 隐藏其中一个
     */
    public void hideHalf(){
        LOG.d(TAG, "show half the small float View");
        // showFloat runs first so viewWidth and viewHeight hold the expanded size before they are
        // copied into the window parameters.
        showFloat();
        mParams.width = viewWidth;
        mParams.height = viewHeight;
        // 移动到靠近左侧或者右侧
        if(xInScreen > GameAssistContant.screenWidth / 2 ) {
            // On the right half the window is placed with half its width past the screen edge:
            // with a screen width of 1080 and a view width of 120, x becomes 1020.
            mParams.x = GameAssistContant.screenWidth - viewWidth / 2;
        }else{
            // On the left half the window sits flush against the left edge.
            mParams.x = 0;
        }
        // 更新悬浮窗位置
        windowManager.updateViewLayout(this, mParams);
        // Saves the snapped x and the drag's last y; init reads these keys back as the start
        // position the next time this view is built.
        PreferenceUtil.getInstance().putInt("LAST_LOCATION_X", mParams.x);
        PreferenceUtil.getInstance().putInt("LAST_LOCATION_Y", mParams.y);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastClickTime = System.currentTimeMillis();
        float rawX;
        float rawY;
        rawX = event.getRawX();
        // Raw Y is reduced by mBarHeight so it is measured from below the status bar rather than
        // from the top of the screen.
        rawY = event.getRawY() - mBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                // The down position is kept apart from the current one so ACTION_UP can measure
                // total travel.
                xDownInScreen = rawX;
                yDownInScreen = rawY;
                xInScreen = rawX;
                yInScreen = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = rawX;
                yInScreen = rawY;
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，横纵方向的移动距离都不超过触摸阈值，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(mActivity).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(mActivity).getScaledTouchSlop()) {
                    // A tap shrinks the panel, then reports the window's top-left corner as raw
                    // position minus touch offset; the listener from setOnTouchEventSmall must
                    // already be set.
                    shrinkFloat();
                    mOnFloatWindowTouchEvent.onTouchEventSmall(rawX - xInView, rawY - yInView);
                } else {
                    // A real drag ends by snapping the window to a side and saving its position.
                    hideHalf();
                }
                break;
            default:
                break;
        }
        // Consuming every event, DOWN included, is what makes the view receive the MOVE and UP
        // events that follow.
        return true;
    }
    public void setOnTouchEventSmall(OnFloatWindowTouchEvent onFloatWindowTouchEvent) {
        LOG.d(TAG, "touch the View out of the Small Float View");
        mOnFloatWindowTouchEvent = onFloatWindowTouchEvent;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params
     *            小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // The same object is changed by updateViewPosition and hideHalf and handed back to
        // updateViewLayout, so it must be set before the first drag or release.
        mParams = params;
    }

    /**
     * 伸展悬浮窗
     */
    public void showFloat(){
        // The arrow panel goes on the side facing the screen centre: right of the midpoint the
        // left panel shows and the right one is removed, and the reverse otherwise.
        if (xInScreen > GameAssistContant.screenWidth / 2) {
            uac_gameassist_small_right_ly.setVisibility(View.GONE);
            uac_gameassist_small_left_ly.setVisibility(View.VISIBLE);
        } else {
            uac_gameassist_small_left_ly.setVisibility(View.GONE);
            uac_gameassist_small_right_ly.setVisibility(View.VISIBLE);
        }
        invalidate();
        // Remeasuring with unbounded specs gives the root's natural size for the new panel
        // visibility without waiting for a layout pass.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        viewWidth = rootView.getMeasuredWidth();
        viewHeight = rootView.getMeasuredHeight();
        LOG.d(TAG, "Small View Width: "+viewWidth+" Height : "+viewHeight);
    }

    /**
     * 缩小悬浮窗
     */
    public void shrinkFloat(){
        if (xInScreen > GameAssistContant.screenWidth / 2) {
            // INVISIBLE keeps the panel's space in the layout, unlike GONE, so the measured size
            // still matches the expanded one while nothing is drawn there.
            uac_gameassist_small_right_ly.setVisibility(View.GONE);
            uac_gameassist_small_left_ly.setVisibility(View.INVISIBLE);
        } else {
            uac_gameassist_small_left_ly.setVisibility(View.GONE);
            uac_gameassist_small_right_ly.setVisibility(View.INVISIBLE);
        }
        invalidate();
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        viewWidth = rootView.getMeasuredWidth();
        viewHeight = rootView.getMeasuredHeight();
    }
}
