/*
 * Hosts the user's messages as two swipeable tabs, private letters and system notices, each a
 * fragment in a ViewPager, with a cursor image, badges on the tab labels and an edit toolbar.
 * onCreate sets up the tab labels and toolbar, sizes the cursor and builds the pager. It then
 * binds a SelectionController to the fragment in currentHelper, which starts as the letter list.
 * setEditState switches the toolbar between browsing and editing, and onBackPressed uses editMode
 * to leave editing before it lets the activity close.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity2;
import com.briteza.android.bbs.base.BaseFragment2;
import com.briteza.android.bbs.base.SelectionController;
import com.briteza.android.bbs.letter.LetterListFragment;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyNewsActivity extends BaseActivity2 {
    /**
     * Type keys passed to the two fragment factories in initViewPager.
     */
    private static String letterType = "letter";
    private static String sysLetterType = "sysletter";
    /**
     * Static, so these references are shared by all instances and replaced each time initViewPager
     * runs.
     */
    static LetterListFragment letterFragment = null;
    static SystemNoticeFragment sysLetterFragment = null;
    private Context context;
    public AppState accountManager;
    /**
     * Badges attached to the two tab labels in initViews.
     */
    public BadgeView letterBadge;
    public BadgeView sysLetterBadge;
    private TextView letterTab;
    private TextView sysLetterTab;
    ViewPager viewPager;
    ImageView cursor;
    private LinearLayout titleBar;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private MyNewsPagerAdapter pagerAdapter;
    private int activeColor;
    private int inactiveColor;

    /**
     * Index 0 highlights the letter tab and 1 the notice tab, and each logs its own analytics
     * event through MobclickAgent; any other index changes nothing. The call in initViews
     * therefore logs the letter event once at start-up.
     */
    final void updateTabColor(int index) {
        if (index == 0) {
            MobclickAgent.onEvent(context, "myLetter");
            letterTab.setTextColor(activeColor);
            sysLetterTab.setTextColor(inactiveColor);
        }
        else if (index == 1) {
            MobclickAgent.onEvent(context, "mySysInfo");
            letterTab.setTextColor(inactiveColor);
            sysLetterTab.setTextColor(activeColor);
        }
    }

    private void initViews() {
        letterTab = (TextView) findViewById(R.id.news_letter_tv);
        sysLetterTab = (TextView) findViewById(R.id.news_sysletter_tv);

        rightIcon = (FrameLayout) findViewById(R.id.right_icon);
        goBack = (FrameLayout) findViewById(R.id.content_index_goback);
        goBack.setOnClickListener(clickListener);
        selectAll = (FrameLayout) findViewById(R.id.content_selectall);
        selectAll.setOnClickListener(clickListener);
        disSelectAll = (FrameLayout) findViewById(R.id.content_disselectall);
        disSelectAll.setOnClickListener(clickListener);
        edit = (FrameLayout) findViewById(R.id.content_edit);
        edit.setOnClickListener(clickListener);
        disEdit = (FrameLayout) findViewById(R.id.content_disedit);
        disEdit.setOnClickListener(clickListener);
        editOperate = (LinearLayout) findViewById(R.id.lettereditoperate);
        unreadImage = (ImageView) findViewById(R.id.unreadimage);
        deleteImage = (ImageView) findViewById(R.id.deleteimage);
        unreadImage.setOnClickListener(clickListener);
        deleteImage.setOnClickListener(clickListener);

        letterBadge = new BadgeView(this, letterTab);
        letterBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
        sysLetterBadge = new BadgeView(this, sysLetterTab);
        sysLetterBadge.setBackgroundResource(R.drawable.coolyou_info_tip);

        // Inactive tabs use white at alpha 70 of 255, about 27 percent opaque; the active tab is
        // fully opaque white.
        inactiveColor = Color.argb(70, 255, 255, 255);
        activeColor = Color.rgb(255, 255, 255);

        updateTabColor(0);
        letterTab.setOnClickListener(new TabClickListener(this, 0));
        sysLetterTab.setOnClickListener(new TabClickListener(this, 1));

    }

    SelectionController helper;
    BaseFragment2 currentHelper;
    /**
     * Reads currentHelper, which initViewPager sets, so it must run after that method.
     */
    private void initSelectionHelper() {
        helper = new SelectionController(this);
        helper.setListener(new MyNewsStateListener(this));
        currentHelper.bindSelectionController(helper);
    }

    /**
     * Both fragments are created anew and the first, the letter list, becomes currentHelper. With
     * only two pages, an offscreen limit of 2 keeps both alive while swiping. fragmentManager must
     * already be set.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.news_pager);
        fragments = new ArrayList<Fragment>();
        letterFragment = LetterListFragment.newInstance(letterType);
        sysLetterFragment = SystemNoticeFragment.newInstance(sysLetterType);
        fragments.add(letterFragment);
        fragments.add(sysLetterFragment);
        currentHelper = letterFragment;

        pagerAdapter = new MyNewsPagerAdapter(this, fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyNewsPageChangeListener(this));
    }

    /**
     * The cursor is a quarter of the screen wide and shifted right by an eighth, which centres it
     * in the left half. Example: a screen 1080 pixels wide gives a 270-pixel cursor starting at
     * 135, centred at 270.
     */
    public void initCursor() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                screenWidth / 4, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        layoutParams.setMargins(screenWidth / 8, 0, 0, 0);
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor.setLayoutParams(layoutParams);
    }

    FrameLayout goBack;
    FrameLayout rightIcon;
    FrameLayout selectAll;
    FrameLayout disSelectAll;
    FrameLayout edit;
    FrameLayout disEdit;
    /**
     * True while editing; onBackPressed reads it and clears it.
     */
    Boolean editMode = false;
    LinearLayout editOperate;
    private ImageView unreadImage;
    private ImageView deleteImage;
    /**
     * One listener shared by every toolbar button and both action images.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    /**
     * editMode true shows the edit toolbar and swaps edit for disEdit, with fullSelect choosing
     * between selectAll and disSelectAll. false restores the back button and hides both select
     * buttons. Neither argument may be null.
     */
    final void setEditState(Boolean editMode, Boolean fullSelect) {
        if(editMode) {
            editOperate.setVisibility(View.VISIBLE);
            goBack.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);
            disEdit.setVisibility(View.VISIBLE);
            if(fullSelect) {
                selectAll.setVisibility(View.GONE);
                disSelectAll.setVisibility(View.VISIBLE);
            }
            else {
                selectAll.setVisibility(View.VISIBLE);
                disSelectAll.setVisibility(View.GONE);
            }
        }
        else {
            editOperate.setVisibility(View.GONE);
            goBack.setVisibility(View.VISIBLE);
            selectAll.setVisibility(View.GONE);
            disSelectAll.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
            disEdit.setVisibility(View.GONE);
        }
    }
    /**
     * In edit mode, the first back press only leaves editing: it tells the current fragment to
     * exit edit mode and restores the toolbar. The next press closes the activity.
     */
    @Override
    public void onBackPressed() {
        if(editMode) {
            editMode = false;
            currentHelper.exitEditMode();
            setEditState(false, false);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * requestWindowFeature must come before setContentView, as Android requires. fragmentManager
     * must be set before initViewPager, and initViewPager must run before initSelectionHelper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coolyou_activity_mynews);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        AppUtils.applyTranslucentTitleBar(this,titleBar);
        fragmentManager = getSupportFragmentManager();
        accountManager = AppState.getInstance();
        initViews();
        initCursor();
        initViewPager();
        initSelectionHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
