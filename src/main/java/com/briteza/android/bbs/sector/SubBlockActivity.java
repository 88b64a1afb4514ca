/*
 * Shows one forum board's thread list with cache-first loading, paging, pull-to-refresh, category
 * and sort filters, and a quick reply box that takes images, expressions and a location. onCreate
 * reads the board from intent extras, binds the views, builds the category and sort menus and
 * calls loadBlockData. loadBlockData either shows the cached PostPage and refreshes it when stale,
 * or starts a SubBlockLoadTask. updateBlockList merges each fetched page into detailData, keeps
 * pinned posts at the head, saves the cache and refreshes the adapter. canLoadMore works as a busy
 * flag: it is cleared when a load starts and set again by showBlockListResult, handleBlockResult
 * and the reset paths.
 */
package com.briteza.android.bbs.sector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.base.SwipeBackActivity;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.jazzylistview.SlideTransitionEffect;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.model.ForumType;
import com.briteza.android.bbs.model.PostPage;
import com.briteza.android.bbs.model.ThreadSummary;
import com.briteza.android.bbs.post.ReplyPostResult;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.ExpressionPagerAdapter;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.utils.TimeLogger;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.viewpager.ImagePagerAdapter;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;
import com.selsaria.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listener, adapter, handler and task helper classes are built with this activity as their
 * argument, which is why many fields and methods are package-visible instead of private.
 */
public class SubBlockActivity extends SwipeBackActivity implements XListViewListener,
        PullCallback, ReplyCallback {

    static String TAG = "SubBlockActivity";
    /**
     * Thread-list endpoint prefix kept public; the list URL this class builds for itself in
     * prepareUrls uses getthreadlist.php instead.
     */
    public static String BLOCK_LIST_URL = AppUtils.getBaseUrl()
            + "apkapi/getthreadlist_imgctrl_new.php?";
    static String THREAD_LIST_ACTION = "getthreadlist";
    static int PAGE_SIZE = 20;
    static String[] SORT_VALUES = new String[] {"1", "2","3", "4", "5"};
    private LinearLayout headerView;
    private GifView moreLoadingGif;
    private TextView moreLoadingText;
    private ImageView headerImage;
    private ImageView backButton;
    private ImageView sendButton;
    private LinearLayout titleBar;
    private TextView titleText;
    private LinearLayout loadingFooter;
    private LinearLayout loadingProgressLayout;
    private FrameLayout leftTitleLayout;
    private FrameLayout midTitleLayout;
    private FrameLayout titleLayout;
    private GifView loadingGif;
    EditText replyEdit;
    private ImageView addMenuButton;
    private ImageView addExpressionButton;
    private ImageView addImageButton;
    GifView replyProgressGif;
    private LinearLayout loadFailLayout;
    TextView categoryNameText;
    TextView sortNameText;
    TextView addressText;
    LinearLayout attachPanel;
    LinearLayout locationSearchingView;
    LinearLayout locationAddressView;
    private LinearLayout attachMenuPanel;
    LinearLayout facePanel;
    ImageView replyButton;
    FrameLayout categoryLayout;
    FrameLayout sortLayout;
    LinearLayout blockSelectorLayout;
    XListView listView;
    private ForumInfo selectedBlock = null;
    SubBlockListAdapter adapter;
    RelativeLayout quickPostLayout;
    private GridView imagesGrid;
    private ExpressionPagerAdapter faceHelper;
    private ViewPager facePager;
    private LinearLayout faceDotLayout;
    ImageView bottomDivider;
    private ImagePagerAdapter imageAdapter;
    Context context;
    /**
     * Current page, starting at 1. Refreshes reset it to 1, onLoadMore increments it, and
     * updateBlockList copies it back from the cached page's pageTotal field.
     */
    int pageIndex = 1;
    /**
     * Total page count, read from the first item of a fetched page or from the cached page's
     * getPage().
     */
    private int totalPages = 0;
    /**
     * Board list passed as "mBlockListData". Together with blockPos it picks the selected board,
     * and it replaces blockList unless the activity was opened from a banner.
     */
    private List<ForumInfo> blockListData = null;
    String blockId = "";
    private String blockTitle = "";
    String blockType = "";
    private String categoryName = "";
    /**
     * Sort code sent with requests and appended to the cache key. Sort code "1" with an empty
     * blockType is the only mode that collects pinned posts, and "5" makes resetAndReload bypass
     * the cache.
     */
    private String sortMode = "1";
    private String sortName = "";
    /**
     * Parallel to categoryValues: index i of one matches index i of the other, and index 0 is
     * always the "all" entry with an empty value.
     */
    ArrayList<String> categoryNames = new ArrayList<String>();
    ArrayList<String> categoryValues = new ArrayList<String>();
    /**
     * Busy flag for paging. It is false while a load runs, so onPullRefresh and onLoadMore only
     * stop the list indicators instead of starting a second request.
     */
    private boolean canLoadMore = true;
    String replyAction = "reply";
    String replyContent = "";
    String contentBuffer = "";
    private String refreshTime;
    /**
     * True when cached data is on screen or a forced load was requested. On failure it decides
     * between a toast only and the full failure layout.
     */
    private boolean hasCache;
    private ArrayList<ForumType> categoryList;
    String postUrl;
    String refreshTimeText = "";
    String bestCommentListUrl;
    String uploadUrl;

    private String threadId = "";
    private String forumId = "";
    PopupWindow filterPopup;
    private RelativeLayout popupContent;
    private ListView popupList;
    private ArrayList<String> sortMenuItems;
    private SubBlockNameAdapter categoryAdapter;
    private SubBlockNameAdapter sortAdapter;
    static int ADAPTER_CATEGORY_MODE = 0;
    private static int ADAPTER_SORT_MODE = 1;
    public AppState dataCache;
    /**
     * Page that is shown and cached. Its posts list backs the adapter, its page field holds the
     * total page count and its pageTotal field holds the current page index.
     */
    private PostPage detailData;
    /**
     * Only one load task is kept; loadIfStale and loadIfNeeded cancel any running task before
     * starting a new one.
     */
    private SubBlockLoadTask loadTask;
    long lastLoadTime = 0L;
    ArrayList<Uri> imageUris = new ArrayList<Uri>();
    /**
     * Set back to true by resetPostState and by onError once a location lookup ends.
     */
    boolean canRefresh = true;
    private String listType = "";
    private boolean comeFromBanner = false;
    String bannerBlockId = "";
    private Uri cameraUri;
    private int imageCount;
    CellLocationProvider locationProvider;
    /** The location thread's looper, quit when another lookup starts and at destroy. */
    volatile Looper locationLooper;
    /**
     * Pinned threads, those whose displayOrder is not "0". They are collected only when blockType
     * is empty and sortMode is "1".
     */
    public ArrayList<ThreadSummary> topPosts = new ArrayList<ThreadSummary>();
    /**
     * Boards searched by id in initCategoryMenu to find the current board's categories. It comes
     * from the "bannerSubList" extra or falls back to blockListData.
     */
    public List<ForumInfo> blockList;
    /**
     * Index into blockListData; -1 means the board is given by the "strID"/"strTitle" extras
     * instead.
     */
    private int blockPos = -1;
    String listUrl;
    /**
     * Time of the last accepted pull-refresh. Zeroed by every reset, so the next pull is always
     * accepted.
     */
    private long lastRefreshTime;
    SubBlockMessageHandler handler;
    private View.OnClickListener toolbarClickListener = new SubBlockClickListener(this);
    LocationListener locationListener = new SubBlockLocationListener(this);
    private View.OnClickListener filterClickListener = new SubBlockSortClickListener(this);
    Context appContext;

    /**
     * Hides the bottom footer together with its spinner and text. Called whenever a load result
     * arrives or the list is reset.
     */
    private void hideLoadingViews() {
        this.loadingFooter.setVisibility(View.GONE);
        moreLoadingGif.setVisibility(View.GONE);
        moreLoadingText.setVisibility(View.GONE);
    }

    /**
     * Restores the reply box after a post attempt. It drops the picked images (and resizes the
     * grid to match), clears the text, post URL and address, hides the attachment panel and closes
     * the keyboard.
     */
    private void resetReplyBox() {
        this.replyProgressGif.setVisibility(View.GONE);
        this.replyButton.setVisibility(View.VISIBLE);
        this.imageUris.clear();
        refreshImageGrid();
        if (locationProvider != null) {
            locationProvider.b();
        }
        this.replyEdit.setText("");
        this.postUrl = "";
        this.addressText.setText("");
        this.locationAddressView.setVisibility(View.GONE);
        this.attachPanel.setVisibility(View.GONE);
        NetworkUtils.hideSoftInput(this.replyEdit);
    }

    /**
     * Builds one attachment menu entry per icon in UtilConstants.toolIcons, but only while a name
     * exists at the same index. So the entry count is the smaller of the two array lengths; for
     * example, 5 icons and 4 names give 4 entries.
     */
    private void addAttachMenuItems() {
        Resources res = getResources();
        String[] attachNameList = res.getStringArray(R.array.coolyou_attachnames);
        for (int i = 0; i < UtilConstants.toolIcons.length; ++i) {
            if (i < attachNameList.length) {
                LinearLayout menuLayout = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.coolyou_attachmenuitem, null);
                ImageView menuIcon = (ImageView) menuLayout.findViewById(R.id.menuicon);
                TextView menuName = (TextView) menuLayout.findViewById(R.id.menuname);
                menuIcon.setBackgroundResource(UtilConstants.toolIcons[i]);
                menuName.setText(attachNameList[i]);
                // The view id is the entry's index. All entries share toolbarClickListener with
                // the title and reply buttons.
                menuLayout.setId(i);
                menuLayout.setOnClickListener(this.toolbarClickListener);
                menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                attachMenuPanel.addView(menuLayout);
            }
        }
    }

    /**
     * Clears location state before a new post. It re-enables canRefresh, drops any pending handler
     * message 10007, and hides both the searching and the address views.
     */
    final void resetPostState() {
        canRefresh = true;
        if (locationProvider != null) {
            locationProvider.b();
        }
        if(handler != null && handler.hasMessages(10007)) {
            handler.removeMessages(10007);
        }
        this.locationSearchingView.setVisibility(View.GONE);
        this.locationAddressView.setVisibility(View.GONE);
        addressText.setText("");
    }

    /**
     * Sizes the image grid for the current number of picked images and shows it only when there is
     * at least one. The adapter is created once and afterwards handed the same list and notified.
     */
    private void refreshImageGrid() {
        imageCount = imageUris.size();
        NetworkUtils.setGridHeight(this, this.imagesGrid, imageCount);

        Log.d(TAG, "Add images count is :" + imageCount);
        if (imageCount > 0) {
            imagesGrid.setVisibility(View.VISIBLE);
            this.addImageButton.setVisibility(View.VISIBLE);
            if (imageAdapter == null) {
                imageAdapter = new ImagePagerAdapter(this, imagesGrid, imageUris);
                imagesGrid.setAdapter(imageAdapter);
            } else {
                imageAdapter.setImages(imageUris);
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            hideImageGrid();
        }
    }

    /**
     * Binds the expression panel and its page-dot indicator. The expression pager helper is
     * created only once, so later calls only rebind the views.
     */
    private void initFaceView() {
        facePanel = (LinearLayout) findViewById(R.id.attach_panel_content_face);

        facePager = (ViewPager) findViewById(R.id.viewpager);
        faceDotLayout = (LinearLayout) findViewById(R.id.face_view_dot_linear);

        facePager.setOnPageChangeListener(new PageIndicatorListener(faceDotLayout));
        if(faceHelper == null)  {
            faceHelper = FaceExpressions
                    .setupExpressionPager(this, facePager, replyEdit, "FACE_DASHEN");
        }
    }

    /**
     * Any exception from startActivityForResult, for example when no activity handles the intent,
     * is printed and swallowed, so the caller continues as if nothing was started.
     */
    void startActivitySafely(Intent intent, int request) {
        try {
            startActivityForResult(intent, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the page under the same key loadBlockData reads from, which is "subBlock_" +
     * blockType + "_" + blockId + sortMode. For example, an empty type, id "42" and sort "1" give
     * "subBlock__421". The page's name is set to that key as well.
     */
    private void saveCachedBlock(PostPage blockList) {
        if (blockList != null) {
            String cacheKey = "subBlock_" + blockType + "_" + blockId
                    + sortMode;
            blockList.setName(cacheKey);
            dataCache.saveObject(blockList, cacheKey);
        }
    }

    /**
     * Does nothing when either the URL or the target view is null; otherwise the cache fetches the
     * bitmap into the view and reports to a SubBlockImageListener.
     */
    private void loadImageInto(String imageUrl, ImageView imageView) {
        if (imageUrl != null && imageView != null) {
            dataCache.cache.fetchBitmapBlockListener(imageUrl, new ImageViewAware(imageView),
                    new SubBlockImageListener(this));
        }
    }

    void setFaceVisibility(int faceVisiblity) {
        facePanel.setVisibility(faceVisiblity);
    }

    /**
     * Entry point for every list load. With forceLoad it goes straight to the network. Otherwise
     * it shows the cached page first and refreshes it only if stale, or, with no usable cache,
     * fetches when online and shows the failure state when offline. The offline toast is shown in
     * every branch.
     */
    private void loadBlockData(boolean forceLoad, boolean showProgress) {
        String cacheKey = "subBlock_" + blockType + "_" + blockId
                + sortMode;
        boolean netAvaliable = dataCache.isNetworkAvailable();
        if (forceLoad) {
            if (showProgress) {
                showLoadingProgress();
            }
            // Set before loading, so if the forced load fails, showBlockListResult shows a toast
            // and keeps the current list instead of the failure layout.
            this.hasCache = true;
            this.loadIfNeeded(forceLoad, netAvaliable);
        } else {
            Serializable cachedBlockList = dataCache.loadObject(cacheKey);

            if (cachedBlockList != null && (cachedBlockList instanceof PostPage)) {
                detailData = (PostPage) cachedBlockList;
            } else {
                detailData = null;
            }
            // A cached page counts only when its posts list exists and is not empty, because the
            // next line reads the banner URL from the first post.
            if (detailData != null
                    && (detailData == null || detailData.posts != null)
                    && (detailData == null || detailData.posts == null || detailData.posts.size() != 0)) {
                loadImageInto(detailData.posts.get(0).bannerBlockUrl, headerImage);
                // Passing null makes updateBlockList redisplay the cached posts, rebuild topPosts
                // from them and restore pageIndex and totalPages from the cached page.
                this.updateBlockList((ArrayList<ThreadSummary>)null);
                this.hasCache = true;
                this.loadIfStale(netAvaliable);
            } else {
                detailData = new PostPage();
                hasCache = false;
                if (!netAvaliable) {
                    this.showBlockListResult(false);
                } else {
                    if (showProgress) {
                        showLoadingProgress();
                    }
                    // Here forceLoad is false, so !forceLoad is true and loadIfNeeded fetches
                    // without checking the cache age.
                    this.loadIfNeeded(!forceLoad, netAvaliable);
                }
            }
        }
        if (!netAvaliable) {
            NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
        }
    }

    final void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    final void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }
    
    /**
     * Order matters: both menus must be filled before the first load, and onCreate reads index 0
     * of each right after this returns.
     */
    final void startBlockLoad() {
        NetworkUtils.postLoadTimeout(this.handler);
        initCategoryMenu();
        initSortMenu();
        loadBlockData(false, true);
    }

    /**
     * Refills sortMenuItems from the string array, clearing old entries first, so repeated calls
     * do not duplicate items.
     */
    private void initSortMenu() {
        Resources res = getResources();
        String[] sortNames = res.getStringArray(R.array.coolyou_blocksortmenu);
        if (sortMenuItems == null) {
            sortMenuItems = new ArrayList<String>();
        } else {
            sortMenuItems.clear();
        }
        for (int i = 0; i < sortNames.length; ++i) {
            sortMenuItems.add(sortNames[i]);
        }
    }

    /**
     * Appends category names and their type ids without clearing the lists first, then inserts the
     * "all" entry with an empty value at index 0. With a board list, the categories come from the
     * types of the board whose id equals blockId. Without one, the listType suffix picks a fixed
     * list, and any other suffix leaves only "all".
     */
    private void initCategoryMenu() {
        if (blockList != null && blockList.size() > 0) {
            for (int i = 0; i < blockList.size(); ++i) {
                if (blockList.get(i).id.equals(blockId)) {
                    categoryList = (ArrayList<ForumType>) blockList.get(i).types;
                    break;
                }
            }
            if (categoryList != null && categoryList.size() > 0) {
                for (int i = 0; i < categoryList.size(); ++i) {
                    categoryNames.add(categoryList.get(i).name5);
                    categoryValues.add(categoryList.get(i).typeId);
                }
                categoryValues.add(0, "");
                categoryNames.add(0, getString(R.string.coolyou_all));
            } else {
                categoryValues.add(0, "");
                categoryNames.add(0, getString(R.string.coolyou_all));
            }

        } else {
            if (listType != null && listType.endsWith("atservice")) {
                categoryNames.add(getResources().getString(R.string.coolyou_block1_1));
                categoryValues.add("236");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_2));
                categoryValues.add("342");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_3));
                categoryValues.add("269");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_4));
                categoryValues.add("293");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_5));
                categoryValues.add("348");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_6));
                categoryValues.add("270");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_7));
                categoryValues.add("344");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_8));
                categoryValues.add("346");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_9));
                categoryValues.add("265");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_10));
                categoryValues.add("264");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_11));
                categoryValues.add("267");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_12));
                categoryValues.add("268");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_13));
                categoryValues.add("271");
                categoryNames.add(getResources().getString(R.string.coolyou_block1_14));
                categoryValues.add("313");

            } else if (listType != null && listType.endsWith("priceactivity")) {
                categoryNames.add(getResources().getString(R.string.coolyou_block2_1));
                categoryValues.add("409");
                categoryNames.add(getResources().getString(R.string.coolyou_block2_2));
                categoryValues.add("410");
                categoryNames.add(getResources().getString(R.string.coolyou_block2_3));
                categoryValues.add("421");
            }
            categoryValues.add(0, "");
            categoryNames.add(0, getString(R.string.coolyou_all));
        }
    }

    /**
     * Restarts the list from page 1 after a filter change. It empties the shown posts, puts the
     * loading header back at the top and disables pull-refresh until showBlockListResult
     * re-enables it.
     */
    final void resetAndReload() {
        hideLoadingViews();
        this.canLoadMore = true;
        this.pageIndex = 1;
        lastRefreshTime = 0L;
        if(detailData != null)
            this.detailData.posts.clear();
        if (adapter != null) {
            adapter.setItems(detailData.posts);
            adapter.notifyDataSetChanged();
        }
        // The header is removed before it is added so it appears once even if it was still
        // attached.
        listView.removeHeaderView(this.headerView);
        listView.addHeaderView(this.headerView);
        listView.setPullRefreshEnable(false);
        NetworkUtils.postLoadTimeout(this.handler);
        // Sort mode "5" always goes to the network; every other mode tries the cache first.
        if (getSortMode().equals("5")) {
            loadBlockData(true, false);
        } else {
            loadBlockData(false, false);
        }
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the list with the current
     * time as its refresh time.
     */
    private void finishRefresh() {
        this.listView.stopRefresh();
        this.listView.refreshStopped = true;
        this.listView.stopLoadMore();
        this.refreshTime = AppUtils.getCurrentTimeString();
        this.listView.setRefreshTime(refreshTime);
    }

    private void showLoadingProgress() {
        this.loadFailLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    private void showEndOfList() {
        this.loadingFooter.setVisibility(View.VISIBLE);
        moreLoadingGif.setVisibility(View.GONE);
        moreLoadingText.setVisibility(View.VISIBLE);
        moreLoadingText.setText(getString(R.string.coolyou_xlistview_footer_endmore));
    }

    private void showLoadingMore() {
        loadingFooter.setVisibility(View.VISIBLE);
        moreLoadingGif.setVisibility(View.VISIBLE);
        moreLoadingText.setVisibility(View.VISIBLE);
        moreLoadingText.setText(getString(R.string.coolyou_tip_loading));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSelected(int type) {
        replyProgressGif.setVisibility(View.GONE);
        replyButton.setVisibility(View.VISIBLE);

        NetworkUtils.showToast(this, type);
    }

    /**
     * Uses one popup for both filters, created on first use. Its width is the screen width minus
     * AppUtils.dipToPx(context, 32), halved; for example, a 1080-pixel screen and a result of 96
     * give (1080 - 96) / 2 = 492. Each adapter is also created once and is only given the label
     * TextView it should update.
     */
    public void showFilterPopup(Context context, boolean isCategory, View anchor, View sortBlockView,
            TextView category, TextView blockSort) {
        if (filterPopup == null) {
            filterPopup = new PopupWindow(popupContent);
            int width = (getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(context,
                    32.0F)) / 2;
            filterPopup.setWidth(width);
            filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());

        }
        if (isCategory) {
            filterPopup.showAsDropDown(anchor);
            if (categoryAdapter == null) {
                categoryAdapter = new SubBlockNameAdapter(this, context, categoryNames,
                        ADAPTER_CATEGORY_MODE);
            }
            categoryAdapter.setNameView(category);
            popupList.setAdapter(categoryAdapter);
        } else {
            filterPopup.showAsDropDown(sortBlockView);
            if (sortAdapter == null) {
                sortAdapter = new SubBlockNameAdapter(this, context, sortMenuItems,
                        ADAPTER_SORT_MODE);
            }
            popupList.setAdapter(sortAdapter);
            sortAdapter.setNameView(blockSort);
        }
    }

    @Override
    public void onTextChanged(String errorMsg) {
        replyProgressGif.setVisibility(View.GONE);
        replyButton.setVisibility(View.VISIBLE);

        NetworkUtils.showToast(this, errorMsg);
    }

    @Override
    public void onPairSelected(String categoryId, String categoryValue) {
        if (categoryId.equals("0")) {
            if (adapter != null && adapter.increasePraise()) {
                if (detailData != null) {
                    saveCachedBlock(detailData);
                }
            }
        }
    }

    @Override
    public void onPostSent(String errorCode, String errorMsg, String source, Object extra) {
        replyProgressGif.setVisibility(View.GONE);
        replyButton.setVisibility(View.VISIBLE);

        if (errorCode.equals("1")) {
            saveIfCached();
            ReplyPostResult result = (ReplyPostResult) extra;
            if (result != null) {
                PostUtils.showScoreDialog(this, result.credits);
            }
        } else {
            NetworkUtils.showToast(this, source);
        }
        resetReplyBox();
        if (AppUtils.loadingDialog != null) {
            AppUtils.dismissLoadingDialog();
        }
    }

    /**
     * Merges a fetched page into detailData, or, when given null, redisplays the cached posts. On
     * page 1 the list is cleared and up to three pinned posts are placed first. Incoming threads
     * are appended only if their tid is not already listed. The page is then cached and the
     * adapter, footer and refresh indicators are updated.
     */
    public void updateBlockList(ArrayList<ThreadSummary> itemList) {
        if(detailData == null)
            detailData = new PostPage();
        if (detailData.posts != null) {
            int size;
            if (itemList != null) {
                if (pageIndex == 1) {
                    // posts with a non-zero display order are pinned; at most three go on top
                    if (blockType.equals("") && sortMode.equals("1") && itemList.size() > 0) {
                        topPosts.clear();
                        size = itemList.size();
                        for (int i = 0; i < size; ++i) {
                            if (!itemList.get(i).displayOrder.equals("0")) {
                                topPosts.add(itemList.get(i));
                            }
                        }
                    }
                    this.detailData.posts.clear();
                    if (pageIndex == 1 && topPosts != null && topPosts.size() > 0) {
                        // Caps the pinned rows at three; for example, five pinned posts give
                        // topSize 3, so only the first three go on top.
                        int topSize = (topPosts.size() >= 3) ? 3 : topPosts.size();
                        detailData.posts.addAll(topPosts.subList(0, topSize));
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The total page count is taken from the first item, so a non-null itemList is
                // expected to hold at least one thread.
                totalPages = Integer.valueOf(itemList.get(0).pageTotal);
                loadImageInto(itemList.get(0).bannerBlockUrl, headerImage);
                Log.d(TAG, "mPostInfoList.size:" + itemList.size());
                detailData.setPage(totalPages);

                if (detailData.posts.size() > 0) {
                    // append only threads that are not listed yet
                    boolean isContain = true;
                    // Pinned posts also arrive in the fetched list. For example, with pinned A and
                    // B already placed and an incoming list of A, B, C, only C is appended.
                    // Because the inner loop also scans threads added during this pass, a tid
                    // repeated within itemList is added only once.
                    for (int i = 0; i < itemList.size(); ++i) {
                        isContain = true;
                        for (int j = 0; j < detailData.posts.size(); ++j) {
                            if (detailData.posts.get(j).tid.equals(itemList.get(i).tid)) {
                                isContain = false;
                                break;
                            }
                        }
                        if (isContain) {
                            detailData.posts.add(itemList.get(i));
                            isContain = false;
                        }

                    }
                } else {
                    detailData.posts.addAll(itemList);
                }
                // The current page index is stored in the page's pageTotal field, and the total
                // page count is stored with setPage. The lines after this read both back, which is
                // how a cached page restores paging.
                detailData.pageTotal = pageIndex;
                saveCachedBlock(detailData);
                this.showBlockListResult(true);
            } else if (blockType.equals("") && sortMode.equals("1") && detailData.posts.size() > 0) {
                topPosts.clear();
                size = detailData.posts.size();
                for (int i = 0; i < size; ++i) {
                    if (!detailData.posts.get(i).displayOrder.equals("0")) {
                        topPosts.add(detailData.posts.get(i));
                    }
                }
            }

            totalPages = detailData.getPage();
            pageIndex = detailData.pageTotal;
            Log.d(TAG, "mBlockListDetails.size:" + detailData.posts.size() + " mTotalPage:"
                    + totalPages);
            if (adapter == null) {
                adapter = new SubBlockListAdapter(this, detailData.posts, selectedBlock,
                        this.handler, false);
                adapter.showAll = false;
                // topPostCount tells the adapter how many leading rows are pinned; it must match the
                // pinned posts placed at the head of the list.
                adapter.topPostCount = topPosts.size();
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(detailData.posts);
                adapter.showAll = false;
                adapter.topPostCount = topPosts.size();
                adapter.notifyDataSetChanged();
                if (pageIndex == 1) {
                    listView.setSelection(0);
                }
            }
            // The end-of-list footer shows when there is one page or fewer, or the last page is
            // reached; for example, totalPages 3 and pageIndex 3.
            if (totalPages <= 1 || pageIndex >= totalPages) {
                this.showEndOfList();
            }
            this.finishRefresh();
            TimeLogger.addMessage("Request-SubBlockList",
                    "send sub block request show end!");
            TimeLogger.markEnd("Request-SubBlockList");
            TimeLogger.writeLog("Request-SubBlockList");
        }
    }

    /**
     * Fetches a fresh first page only when online and the cache entry is stale by
     * dataCache.needsRefresh with a limit of 600000. Otherwise it finishes the load as a success
     * with the cached data already shown.
     */
    public void loadIfStale(boolean isNetworkAvailable) {
        String cacheKey = "subBlock_" + blockType + "_" + blockId
                + sortMode;
        boolean isNeedLoadPage = isNetworkAvailable
                && dataCache.needsRefresh(cacheKey, 600000);
        if (isNeedLoadPage) {
            pageIndex = 1;
            this.canLoadMore = false;
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new SubBlockLoadTask(this);
            loadTask.execute();
        } else {
            showBlockListResult(true);
        }
    }

    /**
     * Unlike loadIfStale, it leaves pageIndex alone, so onLoadMore can fetch the next page. When
     * the network is down, or the cache is fresh and no force was requested, it does nothing.
     */
    public void loadIfNeeded(boolean forceLoad, boolean netAvaliable) {
        String cacheKey = "subBlock_" + blockType + "_" + blockId
                + sortMode;
        if (netAvaliable
                && (dataCache.needsRefresh(cacheKey, 600000) || forceLoad)) {
            this.canLoadMore = false;
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new SubBlockLoadTask(this);
            loadTask.execute();
        }

    }

    /**
     * Builds the list URL from the tid and fid given by NetworkUtils and the upload URL, then
     * starts SendPostTask2.
     */
    public void prepareUrls() {
        this.listUrl = AppUtils.getBaseUrl() + "apkapi/getthreadlist.php?";
        this.uploadUrl = AppUtils.getBaseUrl()
                + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
        this.threadId = NetworkUtils.getThreadId();
        this.forumId = NetworkUtils.getForumId();
        this.listUrl = this.listUrl + "tid=" + threadId + "&fid=" + forumId;
        new SendPostTask2(this).execute();
    }

    @Override
    public void onError(String errorMsg) {
        this.canRefresh = true;
        addressText.setText(errorMsg);
        locationSearchingView.setVisibility(View.GONE);
        locationAddressView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends any load. It re-enables paging and pull-refresh, hides the progress views and the
     * loading header, and on success drops pending handler message 10001 and shows the list. On
     * failure it shows a toast if cached data exists, otherwise the failure layout.
     */
    public void showBlockListResult(boolean isSuccess) {
        this.canLoadMore = true;
        loadingProgressLayout.setVisibility(View.GONE);
        listView.removeHeaderView(this.headerView);
        listView.setPullRefreshEnable(true);
        hideLoadingViews();
        if (isSuccess) {
            if(handler.hasMessages(10001)){
                handler.removeMessages(10001);
            }
            loadFailLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            finishRefresh();
            if (hasCache) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            } else {
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Only one location thread runs at a time: the previous thread's looper is quit before a new
     * LocationThread starts.
     */
    public void startRefreshThread() {
        if (locationLooper != null) {
            locationLooper.quit();
        }
        new LocationThread(this).start();
    }

    /**
     * Every result code re-enables paging. Only "-1" also ends the load: it drops message 10001,
     * hides the progress views and header, shows the end-of-list footer and a short toast
     * (duration 0 is Toast.LENGTH_SHORT).
     */
    public void handleBlockResult(String retCode) {
        canLoadMore = true;
        if (retCode.equals("-1")) {
            if(handler.hasMessages(10001)){
                handler.removeMessages(10001);
            }
            loadingProgressLayout.setVisibility(View.GONE);
            listView.removeHeaderView(headerView);
            listView.setPullRefreshEnable(true);
            this.showEndOfList();
            this.finishRefresh();
            Toast.makeText(SubBlockActivity.this,
                    getResources().getString(R.string.coolyou_block_data_null), 0).show();
        }
    }

    public RelativeLayout getQuickPostLayout() {
        return quickPostLayout;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public EditText getReplyEdit() {
        return replyEdit;
    }

    public void hideImageGrid() {
        imagesGrid.setVisibility(View.GONE);
        addImageButton.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(this.getResources().getString(R.string.coolyou_postid), blockTitle);
        MobclickAgent.onEvent(appContext, "subBlockBack", map);
        NetworkUtils.hideSoftInput(replyEdit);
        super.finish();
    }

    /**
     * Writes the page back to the cache only when the adapter's increaseComment() returns true.
     */
    public void saveIfCached() {
        if (adapter != null && adapter.increaseComment()) {
            if (detailData != null) {
                saveCachedBlock(detailData);
            }
        }
    }
    
    public String getBlockType(){
        return blockType;
    }
    
    public String getCategoryName(){
        return this.categoryName;
    }
    
    public String getSortMode(){
        return this.sortMode;
    }

    @Override
    public void onPullRefresh() {
        boolean isNetAvaliable = dataCache.isNetworkAvailable();
        if (canLoadMore && isNetAvaliable) {
            long loadInterval = System.currentTimeMillis() - lastRefreshTime;
            if (loadInterval > 0L) {
                lastRefreshTime = System.currentTimeMillis();
                pageIndex = 1;
                loadBlockData(true, false);
                canLoadMore = false;
            } else {
                this.finishRefresh();
            }
        } else {
            this.finishRefresh();
            if (!isNetAvaliable) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            }
        }
    }

    @Override
    public void onLoadMore() {
        boolean isNetAvaliable = dataCache.isNetworkAvailable();
        if (canLoadMore && !(pageIndex >= totalPages || totalPages == 1) && isNetAvaliable) {
            showLoadingMore();
            pageIndex++;
            loadBlockData(true, false);
            canLoadMore = false;
        } else {
            this.finishRefresh();
            if (!isNetAvaliable) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            }
        }
    }

    public String getSortName(){
        return this.sortName;
    }
    
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        switch (result) {
            case Activity.RESULT_CANCELED:
                if (cameraUri != null) {
                    File file = new File(cameraUri.getPath());
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    cameraUri = null;
                }
                break;
            case Activity.RESULT_OK:
                // A camera image is accepted while six or fewer are already picked, so the list
                // can reach seven through this path.
                if (imageUris.size() <= 6) {
                    imageUris.add(cameraUri);
                    refreshImageGrid();
                } else {
                    NetworkUtils.showToast(this,
                            R.string.coolyou_upload_image_too_more);
                }
                break;
            case 20:
                if (data != null) {
                    String expression = data.getStringExtra("name");
                    int index = replyEdit.getSelectionStart();
                    Editable editor = replyEdit.getText();
                    editor.insert(index, expression);
                }
                break;
            case 100:
                ArrayList<Uri> tmpImageUris = data
                        .getParcelableArrayListExtra("ImageBrowser.selectImage");
                if (!tmpImageUris.isEmpty()) {
                    Log.d(TAG, "mTmpUriList:" + tmpImageUris);
                    imageUris.addAll(tmpImageUris);
                    refreshImageGrid();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    	TimeLogger.clear();
        TimeLogger.addMessage("Request-SubBlockList", "onCreate");
        TimeLogger.markStart("Request-SubBlockList");
        dataCache = AppState.getInstance();
        appContext = AppState.getAppContext();
        this.context = this;
        setContentView(R.layout.coolyou_subblockactivity);
        Resources res = getResources();
        Intent intent = this.getIntent();
        if (intent != null) {
            listType = intent.getStringExtra("type");
            Bundle bundle = getIntent().getExtras();
            comeFromBanner = bundle.getBoolean("comeBanner", false);
            blockList = (List<ForumInfo>) bundle.getSerializable("bannerSubList");
            this.bannerBlockId = bundle.getString("bannerBlockId");

            blockListData = (List<ForumInfo>) bundle.getSerializable("mBlockListData");
            // Bundle.getInt returns 0 for a missing key, so when blockListData is present the
            // caller must pass -1 explicitly to use the "strID"/"strTitle" extras.
            blockPos = bundle.getInt("blockPos");
            if (blockPos != -1 && blockListData != null) {
                selectedBlock = blockListData.get(blockPos);
                blockId = selectedBlock.id;
                blockTitle = selectedBlock.name3;
            } else {
                blockId = bundle.getString("strID");
                blockTitle = bundle.getString("strTitle");
            }
        }
        titleLayout = (FrameLayout) findViewById(R.id.index_title_layout);
        titleLayout.setOnClickListener(this.toolbarClickListener);
        blockSelectorLayout = (LinearLayout) findViewById(R.id.block_selector);
        categoryLayout = (FrameLayout) findViewById(R.id.postlist_category);
        categoryLayout.setOnClickListener(this.filterClickListener);
        sortLayout = (FrameLayout) findViewById(R.id.post_sort);
        sortLayout.setOnClickListener(this.filterClickListener);
        categoryNameText = (TextView) findViewById(R.id.category_name);
        sortNameText = (TextView) findViewById(R.id.sort_name);
        loadingGif = (GifView) findViewById(R.id.gif);
        loadingGif.setMovieResource(R.raw.test);
        listView = (XListView) findViewById(R.id.subblock_content);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setTransitionEffect(new SlideTransitionEffect());
        listView.setMaxAnimationVelocity(13);
        listView.setOnScrollListener(new SubBlockScrollListener(this));
        categoryList = new ArrayList<ForumType>();
        quickPostLayout = (RelativeLayout) findViewById(R.id.quickpost_replay);
        replyEdit = (EditText) findViewById(R.id.post_replay_edittext);
        addMenuButton = (ImageView) findViewById(R.id.bt_add_menu);
        addMenuButton.setOnClickListener(this.toolbarClickListener);
        addExpressionButton = (ImageView) findViewById(R.id.bt_add_expression);
        addExpressionButton.setOnClickListener(this.toolbarClickListener);
        attachPanel = (LinearLayout) findViewById(R.id.attach_panel);
        attachMenuPanel = (LinearLayout) findViewById(R.id.attch_panel_menu);
        imagesGrid = (GridView) findViewById(R.id.add_images_gridview);
        facePager = (ViewPager) findViewById(R.id.viewpager);
        addImageButton = (ImageView) findViewById(R.id.add_image);
        addImageButton.setOnClickListener(this.toolbarClickListener);
        replyProgressGif = (GifView) findViewById(R.id.reply_progress);
        replyProgressGif.setMovieResource(R.raw.coolyou_loading);
        replyButton = (ImageView) findViewById(R.id.post_replay_button);
        replyButton.setOnClickListener(this.toolbarClickListener);
        addressText = (TextView) findViewById(R.id.address_text);
        locationAddressView = (LinearLayout) findViewById(R.id.location_address);
        locationSearchingView = (LinearLayout) findViewById(R.id.location_searching);
        addAttachMenuItems();
        initFaceView();
        loadingFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_loadingdataview,
                null);
        moreLoadingGif = (GifView) loadingFooter.findViewById(R.id.loading_datamore);
        moreLoadingGif.setMovieResource(R.raw.coolyou_loading);
        moreLoadingText = (TextView) loadingFooter.findViewById(R.id.loading_text);
        loadFailLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
        loadFailLayout.setOnClickListener(this.toolbarClickListener);
        // Unless the activity was opened from a banner, the passed board list replaces the banner
        // sub-list for the category lookup.
        if(!comeFromBanner && blockListData != null)
            blockList = blockListData;
        titleBar = (LinearLayout) findViewById(R.id.subblock_title);
        AppUtils.applyTranslucentTitleBar(this, titleBar);
        backButton = (ImageView) findViewById(R.id.index_goback);

        leftTitleLayout = (FrameLayout) findViewById(R.id.left_title_icon_layout);
        leftTitleLayout.setOnClickListener(this.toolbarClickListener);
        backButton.setOnClickListener(this.toolbarClickListener);
        sendButton = (ImageView) findViewById(R.id.index_send_button);
        midTitleLayout = (FrameLayout) findViewById(R.id.mid_title_icon_layout);
        sendButton.setOnClickListener(this.toolbarClickListener);
        midTitleLayout.setOnClickListener(this.toolbarClickListener);
        titleText = (TextView) findViewById(R.id.index_title);
        loadingProgressLayout = (LinearLayout) findViewById(R.id.loading_dataprogress);
        handler = new SubBlockMessageHandler(this);
        titleText.setText(blockTitle);
        requestPrefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);
        popupContent = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.coolyou_subblock_pop_content, null);
        popupList = (ListView) popupContent.findViewById(R.id.pop_list);
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_loadingdataview,
                null);
        bottomDivider = (ImageView) findViewById(R.id.bottom_divider);
        listView.addHeaderView(headerView);
        listView.addFooterView(loadingFooter);
        lastRefreshTime = 0L;
        startBlockLoad();
        // Safe only after startBlockLoad, which always inserts the "all" category at index 0 and
        // fills the sort menu from resources.
        categoryName = categoryNames.get(0);
        sortName = sortMenuItems.get(0);
        categoryNameText.setText(categoryName);
        sortNameText.setText(res.getString(R.string.coolyou_sort_mode, sortName));
        this.listView.setOnTouchListener(new SubBlockTouchListener(this));
        replyEdit.setOnClickListener(new SubBlockInputClickListener(this));
        // The expression pager is registered with the swipe-back layout so horizontal swipes on it
        // stay with the pager.
        List<ViewPager> ignoredViews = new ArrayList<ViewPager>();
        ignoredViews.add(facePager);
        swipeLayout.setViewPager(ignoredViews);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationLooper != null) {
            locationLooper.quit();
        }
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.release();            
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && quickPostLayout.getVisibility() == View.VISIBLE) {
            quickPostLayout.setVisibility(View.GONE);
            eventResult = true;
        } else {
            eventResult = super.onKeyDown(keyCode, event);
        }
        return eventResult;
    }
    
    /**
     * Preference file "is_request_data" with a key of the same name. A value of "1" asks onResume
     * for one full reload.
     */
    private SharedPreferences requestPrefs;

    @Override
    protected void onResume() {
        String requestState = requestPrefs.getString("is_request_data", "");
        Log.d(TAG, "mSharePre:" + requestState);
        if (requestState.equals("1")) {
            this.canLoadMore = true;
            this.pageIndex = 1;
            lastRefreshTime = 0L;
            // The header is removed first so it is never added twice.
            listView.removeHeaderView(headerView);
            listView.addHeaderView(headerView);
            listView.setPullRefreshEnable(false);
            NetworkUtils.postLoadTimeout(this.handler);
            loadBlockData(true, false);
            requestPrefs.edit().putString("is_request_data", "0").commit();
        }
        super.onResume();
    }
}
