/*
 * Launch screen that decides what the user sees first and then hands off to the main app. onCreate
 * reads one-time flags from the "mylogindata" preferences. It shows either a guide ViewPager or,
 * on later launches, a splash or cached ad image that posts message 10017 to splashHandler after
 * two seconds. checkLaunchState chooses between a notice dialog and startMainScreen.
 * startMainScreen commits the shared editor, then opens StartWebView or MainActivity and finishes.
 * Pressing Back cancels any pending 10017 message and exits the app through ActivityStack.
 */
package com.briteza.android.bbs.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.square.PageViewAdapter;
import com.briteza.android.bbs.square.StartWebView;
import com.briteza.android.bbs.utils.ActivityStack;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class LoadingActivity extends Activity {

    /**
     * Guide images in page order; each index becomes its page's view id, and only the last index
     * (3 of 4) gets the click listener that leaves the guide.
     */
    private final int[] guideImageIds = {R.drawable.coolyou_guide1, R.drawable.coolyou_guide2, R.drawable.coolyou_guide3, R.drawable.coolyou_guide4};

    private ImageView splashImage;
    private LoadingHandler splashHandler;
    private SharedPreferences preferences;
    private boolean noticeEnabled;
    private boolean firstRun;
    private boolean firstUpdate;
    private boolean firstLogin;
    private boolean firstPoll;
    private boolean fromActivities;
    private String launchUrl;
    private Bitmap bitmap;
    /**
     * Ad slot 0 to 4 whose cached image is shown; stays 0 when no slot's date range contains the
     * current time.
     */
    private int adIndex = 0;
    private boolean entranceMark;
    private String appId;
    /**
     * Single editor on "mylogindata" shared by the methods here; showNoticeDialog puts a value
     * without committing, and startMainScreen commits it.
     */
    SharedPreferences.Editor preferencesEditor;
    com.briteza.android.bbs.views.CustomDialog netDialog;
    Context appContext;

    private ViewPager viewPager;
    private PageViewAdapter guideAdapter;
    private ArrayList<View> guidePages;

    private int currentPage;

    /**
     * Returns null when the file cannot be opened, or when BitmapFactory cannot decode its
     * contents. The stream is closed in finally on every path.
     */
    private Bitmap decodeCachedBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Ignores ids outside 0 to guideImageIds.length - 1 (0 to 3 here), so an out-of-range page
     * index never becomes currentPage.
     */
    private void setCurrentPage(int id) {
        if ((id < 0) || (id > guideImageIds.length - 1)) {
            return;
        }
        if (currentPage != id) {
            currentPage = id;
        }
    }

    /**
     * ifLogin reaches MainActivity only; when launched with the "Activities" extra, StartWebView
     * gets the stored URL and ifLogin is not used. Both branches call finish(), so this screen
     * never stays in the back stack.
     */
    void startMainScreen(Boolean ifLogin) {
        AppUtils.startBackgroundSync(appContext);
        // Commits edits still pending on the shared editor, such as isNotice=false from
        // showNoticeDialog, before this activity finishes.
        preferencesEditor.commit();
        if (fromActivities) {
            Intent intent = new Intent();
            intent.putExtra("Activities", true);
            intent.putExtra("urladdress", launchUrl);
            intent.setClass(this, StartWebView.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ifLogin", ifLogin);
            intent.putExtra("ENTRANCE_MARK", entranceMark);
            intent.putExtra("appID", appId);
            startActivity(intent);
            finish();
        }
    }

    private void showSplashDelayed() {
        splashImage.setImageDrawable(getResources().getDrawable(R.drawable.coolyou_img_loading));
        Message message = new Message();
        message.what = 10017;
        // Message 10017 is delivered 2000 ms later; onKeyDown removes it if Back is pressed first.
        splashHandler.sendMessageDelayed(message, 2000);
    }
   
    /**
     * Marks the notice as shown on the editor without committing it; the flag is written once
     * startMainScreen runs. The dialog listener and key listener both receive this activity.
     */
    private void showNoticeDialog() {
        netDialog = new com.briteza.android.bbs.views.CustomDialog(this, R.style.myDialogTheme);
        netDialog.setDialogListener(new LoadingActivityCallback(this));
        preferencesEditor.putBoolean("isNotice", false);
        netDialog.show();
        String modelnumber = getResources().getString(R.string.coolyou_netdialog_message_notice);
        netDialog.setTitleText(modelnumber);
        String time = getResources().getString(R.string.coolyou_netdialog_message);
        netDialog.setMessageText(time);
        netDialog.setMessageGravity(0);
        netDialog.setCanceledOnTouchOutside(false);
        netDialog.setOnKeyListener(new LoadingKeyListener(this));
    }

    /**
     * Checks run in priority order: the notice first, then logged-out users, who go through the
     * network check, then logged-in users, who start with ifLogin=false. Example: logged out and
     * online leads to startMainScreen(true).
     */
    final void checkLaunchState() {
        if (noticeEnabled) {
            showNoticeDialog();
        } else if (!AppUtils.isLoggedIn(appContext)) {
            checkNetworkAndLaunch();
        } else {
            startMainScreen(false);
        }
    }

    /**
     * Must run before initGuidePages, which fills guidePages and sets guideAdapter on viewPager;
     * the adapter holds this same list object.
     */
    private void initViewPager() {
        guidePages = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        guideAdapter = new PageViewAdapter(guidePages);
    }

    private void initGuidePages() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(mParams);
            // Decodes each guide image at full resolution from the raw resource stream.
            mImageView.setImageBitmap(BitmapFactory.decodeStream(getResources()
                    .openRawResource(guideImageIds[i])));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setId(i);
            guidePages.add(mImageView);
            // The id equals the loop index, so this matches only the last guide page.
            if (mImageView.getId() == guideImageIds.length - 1) {
                mImageView.setOnClickListener(new LoadingFirstUpdateListener(this));
            }
        }
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setCurrentPage(i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * ifLogin reflects only whether a network is available: offline gives false and online gives
     * true.
     */
    public void checkNetworkAndLaunch() {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            startMainScreen(false);// 无网
        } else {
            startMainScreen(true);// 有网
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        AppUtils.applyTranslucentTitleBar(this,null);
        // Hides the navigation bar for the launch screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.coolyou_customer_loading);
        appContext = this.getBaseContext();

        final Intent intent = getIntent();
        if (intent != null) {
            // A missing intent leaves fromActivities and entranceMark false and launchUrl and
            // appId null.
            fromActivities = (intent
                    .getBooleanExtra("Activities", false) ? true : false);
            launchUrl = intent.getStringExtra("urladdress");
            Log.e("mURL = ", launchUrl + " " + fromActivities);
            entranceMark = intent.getBooleanExtra("ENTRANCE_MARK", false);
            appId = intent.getStringExtra("appID");
        }
        ActivityStack.getInstance().addActivity(this);
        // 初始化组件
        splashImage = (ImageView) findViewById(R.id.loading_bg_image);
        splashHandler = new LoadingHandler(this);
        preferences = getSharedPreferences("mylogindata", Activity.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Every flag defaults to true, so on a fresh install each one-time block below runs once.
        noticeEnabled = preferences.getBoolean("isNotice", true);
        firstRun = preferences.getBoolean("isFirstRun", true);
        firstLogin = preferences.getBoolean("isFirstLogin", true);
        firstPoll = preferences.getBoolean("isFirstPoll", true);
        firstUpdate = preferences.getBoolean("isFirstUpdate", true);

        /** 第一次启动 */
        if (firstRun) {
            preferencesEditor.putBoolean("isFirstRun", false);
            preferencesEditor.commit();
        }

        /** firstLogin 为true时设置默认不显示图片 */
        if (firstLogin) {
            SharedPreferences sp = getSharedPreferences("myinfo", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("showpicture", false);
            editor.commit();
            preferencesEditor.putBoolean("isFirstLogin", false);
            preferencesEditor.commit();
        }

        /** 第一次打开刷新置为false */
        if (firstPoll) {
            preferencesEditor.putBoolean("isFirstPoll", false);
            preferencesEditor.commit();
        }

        // While isFirstUpdate stays true, the guide pager is shown and none of the launch logic
        // below runs; this method never resets the flag.
        if (firstUpdate) {
            initViewPager();
            initGuidePages();
        }

        if (!firstUpdate) {
            // A launch from an activity link, an entrance mark, or a notice still to show skips
            // the splash delay and decides at once.
            if (fromActivities || entranceMark || noticeEnabled) {
                checkLaunchState();
            } else {
                long timestamp = System.currentTimeMillis() / 1000;
                SharedPreferences spFrontCover = getSharedPreferences("pageload_name", Activity.MODE_PRIVATE);
                String md5 = spFrontCover.getString("frontcoversMD5", "");
                String force = spFrontCover.getString("hasPushed", "0");
                // The cached ad is used only when an MD5 is stored and hasPushed is exactly "1";
                // otherwise the default splash is shown.
                if (md5.equals("") || !force.equals("1")) {
                    showSplashDelayed();
                } else {
                    // Scans all five slots, and the last slot whose start < now < end wins.
                    // Example: now=1000, slot 1 spans 900 to 1100 and slot 3 spans 950 to 2000, so
                    // adIndex becomes 3. Missing dates default to "0", so 0 < now < 0 never
                    // matches.
                    for (int i = 0;i < 5; ++i) {
                        String adStartDate = spFrontCover.getString("ad_start_date" + String.valueOf(i), "0");
                        String adEndDate = spFrontCover.getString("ad_end_date" + String.valueOf(i), "0");
                        try {
                            if ((Long.parseLong(adStartDate) < timestamp) && (timestamp < Long.parseLong(adEndDate))) {
                                adIndex = i;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }


                    // Each ad slot has its own file, named with the slot index.
                    File pictureFile = NetworkUtils.getStorageFile(this,
                            "360OS/", "loadpage_advert" + String.valueOf(adIndex));
                    // 本地缓存的广告图存在且不为空时显示
                    if (pictureFile != null && pictureFile.exists() && pictureFile.length() > 0)
                    {
                        // Kept in the field so onDestroy can recycle it; it is null when decoding
                        // failed.
                        bitmap = decodeCachedBitmap(String.valueOf(pictureFile));
                        new BitmapDrawable(bitmap);
                        splashImage.setImageBitmap(bitmap);
                        Message message = new Message();
                        message.what = 10017;
                        splashHandler.sendMessageDelayed(message, 2000);
                    } else {
                        showSplashDelayed();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("LoadingActivity", "onDestroy");
        // Frees the ad bitmap only when one was decoded; the default splash drawable is not in
        // this field.
        if (bitmap != null) {

            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (splashHandler != null) {
                // Removing the pending 10017 message stops the delayed launch from firing after
                // the app has exited.
                if (splashHandler.hasMessages(10017)) {
                    splashHandler.removeMessages(10017);
                }
            }
            // Returns true so the default Back handling does not run as well.
            ActivityStack.getInstance().exitApp(appContext);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
