/*
 * Hosts the forum's main screen: a three-page pager (home, blocks, personal info) with matching
 * tabs and a cursor, plus a quick-reply panel with an editor, expression pager, attachment menu,
 * image grid and location rows. onCreate runs initData first, which registers the activity, stores
 * the shared AppState and opens the static post database, then initViews, which hands the reply
 * layout and editor to AppState and builds tabs, cursor and pager. A reply collects text in
 * replyText and pictures in imageUriList. handleResult, showError and showErrorRes end a send by
 * restoring the send button, and handleResult then clears the reply state. Location lookups run on
 * a looper thread that is quit before each new lookup and on destroy, while a repeating alarm,
 * update check and advert requests start from onCreate.
 */
package com.briteza.android.bbs.menu;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AdvertLoader;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.base.BaseFragment2;
import com.briteza.android.bbs.base.HotWordsLoader;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.post.ReplyPostResult;
import com.briteza.android.bbs.utils.ActivityStack;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.ExpressionPagerAdapter;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.viewpager.ImagePagerAdapter;
import com.briteza.android.bbs.views.BadgeView;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.PostContentOpenHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements PullCallback {
    private final String tag = "MainActivity";
    /**
     * Receives the delayed and posted messages used in this class (1, 10007, 80008) and is also
     * registered with AppState as its callback in initData.
     */
    WeakMainHandler handler = new WeakMainHandler(this);
    private ImageView addImageButton;
    /**
     * These static references are replaced by initViewPager on every onCreate, so
     * getSectorFragment returns the most recently created block fragment, or null before the first
     * onCreate.
     */
    private static HomeFragment homeFragment;
    private static BlockFragment sectorFragment;
    private static PersonalInfoFragment personFragment;
    private static String advUrl = "http://adv.forum-host.example/adv/index.php?c=apkapi&f=getfrontcoverNew";

    public static String prefsName = "coolyou_properties";
    public static String lastLoginTimeKey = "last_login_time";
    // 回复信息等
    String replyType = "reply";
    String replyContent = "";
    String replyText = "";
    String replyTopic = "";
    private String threadId = "";
    private String forumId = "";
    String threadListApiUrl;
    String threadListUrl;
    String uploadUrl;
    ReplyPostResult postParams;
    long lastSendTime = 0;

    Context context;
    /**
     * Holds this activity itself, set in initData, and is used as the Context for broadcasts and
     * the alarm; context, by contrast, holds the application context.
     */
    static Context appContext;
    ViewPager viewPager;
    ImageView cursor;
    RelativeLayout quickPostLayout;
    EditText replyEditText;
    private ViewPager facePager;
    LinearLayout faceContent;
    private LinearLayout faceDotLinear;
    private ExpressionPagerAdapter faceHelper;

    private ImageView addMenuButton;
    private ImageView addExpressionButton;
    LinearLayout attachPanel;
    private LinearLayout attachMenuPanel;

    private MainPagerAdapter pagerAdapter;
    private GridView addImagesGrid;
    private ImagePagerAdapter imageAdapter;

    private LinearLayout topBar;

    private FrameLayout searchLayout;
    private FrameLayout sendPostLayout;

    private TextView homeTab;
    private TextView sectorTab;
    private TextView personTab;
    BadgeView infoBadge;

    private int tabNormalColor;
    private int tabSelectColor;

    /**
     * Created once per process in initData and kept static, so later activity instances reuse the
     * same helper.
     */
    public static PostContentOpenHelper dbHelper;
    public AppState serviceManager;

    public static BlockFragment getSectorFragment() {
        return sectorFragment;
    }

    LinearLayout locationSearchingView;
    LinearLayout locationAddressView;
    TextView addressText;
    GifView replyProgress;
    ImageView postReplyButton;
    /**
     * Swaps the progress animation back for the send button so the user can try again, then shows
     * the message from resource resId.
     */
    public void showErrorRes(int resId) {
        replyProgress.setVisibility(View.GONE);
        postReplyButton.setVisibility(View.VISIBLE);
        NetworkUtils.showToast(this, resId);
    }

    public void showError(String error) {
        replyProgress.setVisibility(View.GONE);
        postReplyButton.setVisibility(View.VISIBLE);
        NetworkUtils.showToast(this, error);
    }

    /**
     * s must parse as a decimal integer, or Integer.valueOf throws NumberFormatException before
     * anything is reset. Code 1 shows the credits dialog when postParams is set and reloads the
     * home list; any other code shows name in a toast.
     */
    public void handleResult(String s, String tid, String name) {
        replyProgress.setVisibility(View.GONE);
        postReplyButton.setVisibility(View.VISIBLE);
        switch (Integer.valueOf(s)) {
            case 1:
                // 1: the reply was posted
                if (postParams != null) {
                    PostUtils.showScoreDialog(this, postParams.credits);
                }
                // The cast relies on page 0 being the HomeFragment added first in initViewPager.
                HomeFragment fragment = (HomeFragment) pagerAdapter
                        .getItem(0);

                fragment.reloadThreads();
                break;
            default:
                NetworkUtils.showToast(this, name);
                break;
        }
        // Runs for success and failure alike, so a rejected reply also loses its text, images and
        // address.
        resetReplyState();
    }

    /**
     * Scrolls the page at the given index back to the top.
     *
     * @param index
     */
    void refreshFragment(int index) {
        // index must be 0 to 2, the pages built in initViewPager; each of them is cast to
        // BaseFragment2.
        BaseFragment2 fragment = (BaseFragment2) pagerAdapter.getItem(index);
        fragment.scrollToTop();
    }

    boolean canLocate = true;

    /**
     * Setting canLocate back to true lets a new lookup start; the searching row is replaced by the
     * address row.
     */
    public void showAddress(String address) {
        canLocate = true;
        addressText.setText(address);
        locationSearchingView.setVisibility(View.GONE);
        locationAddressView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    public void initCursor() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        int screenWidth = dpMetrics.widthPixels;
        // -2 equals LayoutParams.WRAP_CONTENT and is used here as the cursor's height.
        int width = -2;
        // The cursor is one sixth of the screen wide and indented one twelfth: on a 1080-pixel
        // screen it is 180 wide with a 90 margin, spanning 90 to 270 and centred at 180, the
        // middle of the first third of the screen.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth / 6, width, Gravity.BOTTOM);
        lp.setMargins(screenWidth / 6 / 2, 0, 0, 0);

        cursor = (ImageView) findViewById(R.id.cursor);
        cursor.setLayoutParams(lp);
    }


    public void loadThreadList() {
        // Both URLs are rebuilt from the base URL on each call, so the tid and fid parameters
        // never pile up from earlier calls.
        threadListApiUrl = AppUtils.getBaseUrl()
                + "apkapi/getthreadlist.php?";

        uploadUrl = AppUtils.getBaseUrl()
                + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";

        threadId = NetworkUtils.getThreadId();
        forumId = NetworkUtils.getForumId();
        threadListApiUrl += "tid=" + threadId + "&fid=" + forumId;
        // The task starts only after threadListApiUrl, uploadUrl, threadId and forumId have all
        // been assigned.
        new SendPostTask(this).execute();

    }

    /**
     * Appends text (image tags, the address line) to the reply body before it is sent.
     */
    void sendPost(String s) {
        replyText += s;
    }

    public void startBackgroundTask() {
        // Ends the loop of the previous location thread, if one recorded its looper, before a new
        // thread starts.
        if (locationLooper != null) {
            locationLooper.quit();
        }
        new LocationThread(this).start();

    }

    private int imageCount;

    public void hideImages() {
        addImagesGrid.setVisibility(View.GONE);
        addImageButton.setVisibility(View.GONE);
    }

    String appId = "";

    public long lastBackTime = 0;
    boolean backPressedOnce = false;
    private boolean fromEntrance = false;


    /**
     * viewClickListener, a MenuClickListener, serves the search and send-post buttons in initTabs,
     * while menuClickListener, a ReplyClickListener, serves the top bar, reply buttons, send
     * button and attachment menu items.
     */
    private View.OnClickListener viewClickListener = new MenuClickListener(this);
    private View.OnClickListener menuClickListener = new ReplyClickListener(this);
    private void initViews() {
        topBar = (LinearLayout) this.findViewById(R.id.top_bar);
        topBar.setOnClickListener(menuClickListener);
        AppUtils.applyTranslucentTitleBar(this, topBar);
        quickPostLayout = (RelativeLayout) this
                .findViewById(R.id.quickpost_replay);
        replyEditText = (EditText) this
                .findViewById(R.id.post_replay_edittext);

        // AppState keeps the reply layout and editor so onKeyDown can find the panel through it;
        // serviceManager must already be set by initData.
        serviceManager.setMainLayout(quickPostLayout);
        serviceManager.setSearchInput(replyEditText);

        addMenuButton = (ImageView) findViewById(R.id.bt_add_menu);
        addMenuButton.setOnClickListener(menuClickListener);
        addExpressionButton = (ImageView) findViewById(R.id.bt_add_expression);
        addExpressionButton.setOnClickListener(menuClickListener);
        attachPanel = (LinearLayout) findViewById(R.id.attach_panel);
        faceContent = (LinearLayout) findViewById(R.id.attach_panel_content_face);
        facePager = (ViewPager) findViewById(R.id.viewpager);
        faceDotLinear = (LinearLayout) findViewById(R.id.face_view_dot_linear);
        facePager.setOnPageChangeListener(new PageIndicatorListener(
                faceDotLinear));
        // The expression pager is built only once per instance and is tied to replyEditText under
        // the key FACE_DASHEN.
        if (faceHelper == null) {
            faceHelper = FaceExpressions.setupExpressionPager(this,
                    facePager, replyEditText,
                    "FACE_DASHEN");
        }

        attachMenuPanel = (LinearLayout) findViewById(R.id.attch_panel_menu);
        addImagesGrid = (GridView) findViewById(R.id.add_images_gridview);
        facePager = (ViewPager) findViewById(R.id.viewpager);
        addImageButton = (ImageView) findViewById(R.id.add_image);
        addImageButton.setOnClickListener(menuClickListener);
        replyProgress = (GifView) findViewById(R.id.reply_progress);
        replyProgress.setMovieResource(R.raw.coolyou_loading);
        postReplyButton = (ImageView) findViewById(R.id.post_replay_button);
        postReplyButton.setOnClickListener(menuClickListener);
        addressText = (TextView) MainActivity.this
                .findViewById(R.id.address_text);
        locationAddressView = (LinearLayout) MainActivity.this
                .findViewById(R.id.location_address);
        locationSearchingView = (LinearLayout) MainActivity.this
                .findViewById(R.id.location_searching);
        // attachMenuPanel must be found before addMenuItems fills it, and initTabs must set
        // personTab before the badge below is attached to it.
        addMenuItems();
        initTabs();
        initCursor();

        initViewPager();

        replyEditText.setOnClickListener(new InputPanelClickListener(this));

        infoBadge = new BadgeView(this, personTab);
        infoBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
        infoBadge.setBadgeMargins(0, 8, 30, 0);
        // The badge shows at start only while the showInfoBadge flag in the myinfo preferences is
        // true; when the flag is absent it stays hidden.
        SharedPreferences spf = getSharedPreferences("myinfo",
                MODE_PRIVATE);
        Boolean show = Boolean.valueOf(spf.getBoolean("showInfoBadge", false));
        if (show) {
            infoBadge.show();
        }
    }// initviews

    /**
     * Launch failures such as a missing target activity are caught and printed instead of ending
     * the screen.
     */
    final void startActivitySafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the selected tab and reports the click.
     *
     * @param pos
     */
    final void selectTab(int pos) {
        // Each branch logs a click event for its tab and highlights only that tab; positions other
        // than 0, 1 or 2 change nothing.
        if (pos == 0) {
            MobclickAgent.onEvent(context, "recommClick");
            homeTab.setTextColor(tabSelectColor);
            sectorTab.setTextColor(tabNormalColor);
            personTab.setTextColor(tabNormalColor);
        } else if (pos == 1) {
            MobclickAgent.onEvent(context, "blockClick");
            homeTab.setTextColor(tabNormalColor);
            sectorTab.setTextColor(tabSelectColor);
            personTab.setTextColor(tabNormalColor);
        } else if (pos == 2) {
            MobclickAgent.onEvent(context, "personClick");
            homeTab.setTextColor(tabNormalColor);
            sectorTab.setTextColor(tabNormalColor);
            personTab.setTextColor(tabSelectColor);
        }
    }

    /**
     * Only the expression content is toggled; attachPanel itself is hidden separately, as in
     * resetReplyState.
     */
    final void setAttachPanelVisibility(int visibility) {
        faceContent.setVisibility(visibility);
    }

    private void initTabs() {
        searchLayout = (FrameLayout) findViewById(R.id.menu_search_layout);
        sendPostLayout = (FrameLayout) findViewById(R.id.menu_sendpost_layout);

        homeTab = (TextView) this.findViewById(R.id.home_tab);
        sectorTab = (TextView) this.findViewById(R.id.sector_tab);
        personTab = (TextView) this.findViewById(R.id.person_tab);

        tabNormalColor = getResources().getColor(
                R.color.coolyou_tab_noselect);
        tabSelectColor = getResources().getColor(
                R.color.coolyou_tab_select);

        // The home tab starts highlighted, matching page 0 set as the pager's current item in
        // initViewPager.
        selectTab(0);

        searchLayout.setOnClickListener(viewClickListener);
        sendPostLayout.setOnClickListener(viewClickListener);
        // Each tab listener carries its page index, 0 to 2, matching the fragment order in
        // initViewPager.
        homeTab.setOnClickListener(new TabClickListener(this, 0));
        sectorTab.setOnClickListener(new TabClickListener(this, 1));
        personTab.setOnClickListener(new TabClickListener(this, 2));
    }

    private void initViewPager(){
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        ArrayList<BaseFragment2> fragmentList = new ArrayList<BaseFragment2>();
        homeFragment = new HomeFragment();
        sectorFragment = new BlockFragment();
        personFragment = new PersonalInfoFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(sectorFragment);
        fragmentList.add(personFragment);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 is above the two neighbours any page can have, so all three fragments stay
        // alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }


    @Override
    public void onComplete() {
        // 下拉刷新，不需要做处理
    }

    private void checkUpdate() {
        UmengUpdateAgent.setDefault();

        // Passing false lets the update check run on mobile data as well as on Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
        UmengUpdateAgent.update(this);
    }

    @Override
    public void onBackPressed() {

        // Clearing any pending message 1 first keeps repeated presses from stacking several
        // delayed messages.
        handler.removeMessages(1);
        // The first press only warns; a second press within 3 seconds leaves.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this,
                    R.string.coolyou_customer_activity_quit, Toast.LENGTH_SHORT)
                    .show();
            handler.sendEmptyMessageDelayed(1,
                    3000L);
        } else {
            // The second press clears the flag and leaves through the default back handling.
            backPressedOnce = false;
            super.onBackPressed();

        }
    }

    private void initData() {
        // Registering here pairs with the unregister call in onDestroy.
        ActivityStack.getInstance().register(this);
        appContext = this;
        serviceManager = AppState.getInstance();
        context = AppState.getApplicationContext();
        serviceManager.setCallback(handler);
        // The helper, database version 2, is built with the application context and made only
        // once, so a recreated activity keeps the first one.
        if (dbHelper == null) {
            dbHelper = new PostContentOpenHelper(context,
                    "postcontent_brs.db", null,
                    2);
        }
        Intent intent3 = getIntent();
        // Both extras are read again in onNewIntent for intents delivered to a running instance.
        fromEntrance = intent3.getBooleanExtra("ENTRANCE_MARK", false);
        appId = intent3.getStringExtra("appID");
    }

    ArrayList<Uri> imageUriList = new ArrayList<Uri>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // The switch is on resultCode, not requestCode: -1 is Activity.RESULT_OK and 0 is
        // RESULT_CANCELED, while 20 and 100 are custom codes.
        switch (resultCode) {
            case -1:
                if (tmpImageUri == null) {
                    break;
                }
                // Only tmpImageUri is added; with six images present the check still passes and
                // the list grows to seven, after which further results get a toast instead.
                if (imageUriList.size() <= 6) {
                    imageUriList.add(tmpImageUri);
                    refreshImages();
                } else {
                    NetworkUtils.showToast(this,
                            R.string.coolyou_upload_image_too_more);
                }
                break;
            case 0:
                // A cancelled result deletes the file behind tmpImageUri, if it exists, and
                // forgets the URI.
                if (tmpImageUri != null) {
                    File file = new File(tmpImageUri.getPath());
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    tmpImageUri = null;
                }
                break;
            case 20:
                if (intent != null) {
                    String content = intent.getStringExtra("name");
                    // The returned name is inserted at the editor's cursor position rather than
                    // appended at the end.
                    int index = replyEditText.getSelectionStart();
                    Editable editable = replyEditText.getText();
                    editable.insert(index, content);
                }
                break;
            case 100:
                ArrayList<Uri> mTmpUriList = intent
                        .getParcelableArrayListExtra("ImageBrowser.selectImage");
                // Picked images are appended in order without a count check, and the grid is then
                // refreshed.
                if (!mTmpUriList.isEmpty()) {
                    Log.d(tag, "mTmpUriList:" + mTmpUriList);
                    imageUriList.addAll(mTmpUriList);
                    refreshImages();
                }
                break;
            default:
                break;
        }
    }

    private void sendHideIconBroadcast() {

        // The launcher broadcast carries this app's package name, a loading activity class name
        // and the position rightBottom.
        Intent intentS = new Intent(
                "launcher.yulong.android.intent.action.REQUEST_HIDE_ICONEXTRADRAW");
        intentS.putExtra("showPosition", "rightBottom");
        intentS.putExtra("showSendBroadcastPackageName",
                "com.yulong.android.launcher3");
        intentS.putExtra("showSendBroadcastClassName",
                "com.yulong.android.launcher3.launcher");
        intentS.putExtra("showPackageName", appContext.getPackageName());
        intentS.putExtra("showClassName", "com.yulong.android.coolyou.LoadingActivity");
        appContext.sendBroadcast(intentS);
    }

    private void sendNewsBroadcast() {
        // The news-alarm broadcast is sent only while a user is logged in.
        if (AppUtils.isLoggedIn(appContext)) {
            Intent intentS = new Intent(
                    "com.yulong.android.coolyou.newsalarmchange");
            appContext.sendBroadcast(intentS);
        }
    }

    private void updateLoginTime() {
        // 登陆的时候发送未读消息数量广播
        SharedPreferences prefs2 = getSharedPreferences("myinfo",
                MODE_PRIVATE);
        // The stored unread total, 0 if never saved, is broadcast before the login time is
        // updated.
        int sumNum = prefs2.getInt("totalNum", 0);
        AppUtils.sendShowNumBroadcast(appContext, sumNum);

        SharedPreferences prefs = getSharedPreferences(
                prefsName, MODE_MULTI_PROCESS);
        long curTime = System.currentTimeMillis();
        long lastTime = prefs.getLong(
                "LAST_LOGIN_TIME", 0);
        // A gap of more than one day, which includes the first run where lastTime defaults to 0,
        // turns the task badge flag on; the current time is then saved whether or not the flag was
        // set.
        if (curTime - lastTime > UtilConstants.dayInMillis) {
            prefs.edit()
                    .putBoolean("showTaskBadge",
                            true)
                    .commit();
        }
        prefs.edit()
                .putLong("LAST_LOGIN_TIME",
                        curTime).commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolyou_activity_home);
        // initData must come first: initViews needs serviceManager, and scheduleAlarm and both
        // broadcasts use appContext.
        initData();

        initViews();
        scheduleAlarm();

        updateLoginTime();
        sendNewsBroadcast();
        sendHideIconBroadcast();
        checkUpdate();
        uploadAdvData();
        loadAdvCover();
        // A start from the new-post entrance opens the editor as onNewIntent does.
        if (fromEntrance) {
            fromEntrance = false;
            handler.sendEmptyMessage(80008);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);
        // Ends the location thread's loop so it does not outlive the activity.
        if (locationLooper != null) {
            locationLooper.quit();
        }
    }

    private void uploadAdvData(){
        // Common device data is built as JSON and posted as the body of the advert request.
        JSONObject jsonToPost = AppUtils.buildCommonJson(MainActivity.this);
        new AdvertLoader(context , true).requestLoadingPage(advUrl, jsonToPost.toString());
    }

    private void loadAdvCover(){
        new HotWordsLoader(true).load();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 相册存储
     */
    private Uri tmpImageUri;


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

    }

    LocationListener locationListener = new LocationChangeListener(this);

    private void addMenuItems() {
        String[] names = getResources().getStringArray(
                R.array.coolyou_attachnames);
        // The loop stops at the shorter of the icon and name arrays, so any extra entry in either
        // is ignored.
        for (int i = 0; i < UtilConstants.toolIcons.length
                && i < names.length; i++) {
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.coolyou_attachmenuitem, null);
            ImageView iconImage = (ImageView) view.findViewById(R.id.menuicon);
            iconImage.setBackgroundResource(UtilConstants.toolIcons[i]);
            TextView textString = (TextView) view.findViewById(R.id.menuname);
            textString.setText(names[i]);
            // Each item's view id is its index i, from 0, and every item shares menuClickListener.
            view.setId(i);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every wrap-content item shares the panel's spare width equally among
            // them.
            para.weight = 1.0f;
            view.setLayoutParams(para);
            view.setOnClickListener(menuClickListener);
            attachMenuPanel.addView(view);
        }// for
    }

    final void cancelLocation() {
        // Drops any pending 10007 message, hides both location rows and clears the address,
        // leaving canLocate true so a new lookup may start.
        canLocate = true;
        if (locationProvider != null) {
            locationProvider.b();
        }
        if (handler != null
                && handler.hasMessages(10007)) {
            handler.removeMessages(10007);
        }
        locationSearchingView.setVisibility(View.GONE);
        locationAddressView.setVisibility(View.GONE);
        addressText.setText("");
    }


    CellLocationProvider locationProvider;
    /** The location thread's looper, quit when another lookup starts and at destroy. */
    volatile Looper locationLooper;

    /**
     * 刷新图片
     */
    private void refreshImages() {
        // The count is kept in imageCount and passed to updateImageGrid before the visibility
        // changes.
        this.imageCount = imageUriList.size();
        NetworkUtils.updateImageGrid(this, addImagesGrid, imageCount);
        Log.d(tag, "Add images count is :" + imageCount);
        if (imageCount > 0) {
            addImagesGrid.setVisibility(View.VISIBLE);
            addImageButton.setVisibility(View.VISIBLE);

            // The adapter is created on first use; later calls reuse it, hand it the list again
            // and have it redraw.
            if (imageAdapter == null) {
                imageAdapter = new ImagePagerAdapter(this, addImagesGrid,
                        imageUriList);
                addImagesGrid.setAdapter(imageAdapter);

            } else {
                imageAdapter.setImages(imageUriList);
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list hides both the grid and the add-image button.
            hideImages();
        }
    }

    /**
     * 设置重复的任务
     */
    private void scheduleAlarm() {
        AlarmManager mgr = (AlarmManager) appContext
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.yulong.android.coolyou.alarm");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate,
        // so setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC fires first at the current time, then every 1,800,000 ms (30 minutes), and does not
        // wake a sleeping device.
        mgr.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                1800000L, pendingIntent);
    }

    private void resetReplyState() {
        replyProgress.setVisibility(View.GONE);
        postReplyButton.setVisibility(View.VISIBLE);
        // The list is emptied before refreshImages so the grid and add-image button are hidden.
        imageUriList.clear();
        replyTopic = "";
        refreshImages();
        if (locationProvider != null) {
            locationProvider.b();
        }
        replyEditText.setText("");
        addressText.setText("");
        locationAddressView.setVisibility(View.GONE);
        attachPanel.setVisibility(View.GONE);
        setAttachPanelVisibility(View.GONE);
        NetworkUtils.hideKeyboard(replyEditText);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the quick-post panel visible only hides the panel and consumes the key;
        // otherwise default handling follows, which reaches the two-press exit in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && serviceManager.getMainLayout() != null
                && serviceManager.getMainLayout().getVisibility() == View.VISIBLE) {
            serviceManager.getMainLayout().setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // An intent sent to the running instance re-reads both extras; when the entrance flag is
        // set, message 80008 is posted just as onCreate does.
        fromEntrance = intent.getBooleanExtra("ENTRANCE_MARK", false);
        appId = intent.getStringExtra("appID");
        if (fromEntrance && handler != null) {
            fromEntrance = false;
            Message msg = new Message();
            msg.what = 80008;
            handler.sendMessage(msg);
        }
    }

}
