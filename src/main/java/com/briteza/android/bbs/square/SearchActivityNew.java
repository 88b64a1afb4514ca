/*
 * Runs a forum search screen that shows a cached default thread list, replaces it with keyword
 * results, and pages through either list with pull-to-refresh and load-more. Loads start in
 * loadData, which either restores the page cached under "searchHotpostlist" or starts a
 * SearchTask. appendResults merges a batch of threads into the shared searchResult, and failures
 * end in onLoadFinished(false) or showLoadError. The fields canLoad, currentPage, totalPages,
 * loadingMore and searchFailed are the shared state. canLoad blocks overlapping requests until a
 * load ends, and currentPage is raised before a further page is requested and lowered again if
 * that request fails.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.net.ApiRequest;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivityNew extends BaseActivity implements XListViewListener {
    /**
     * Rows for the hot-word grid, read from AppState's history list; each map supplies its
     * "hotWord" entry as the cell text.
     */
    List<Map<String, Object>> hotWords;

    private ImageView backButton;
    private FrameLayout titleIconLayout;
    private LinearLayout titleLayout;
    private FrameLayout searchLayout;
    static TextView searchButton;
    EditText searchText;
    static GifView searchProgress;
    /**
     * Backs the list on screen: its items list is handed to SearchAdapter itself, so changes to
     * items appear after notifyDataSetChanged. Its page field holds the total page count and
     * pageTotal holds the number of the last page loaded.
     */
    SearchPage searchResult = new SearchPage();
    private AppState dataManager;
    private XListView contentList;
    private LinearLayout headerLoadingView;
    int sortType;
    private LinearLayout footerLayout;
    private GifView footerGif;
    private TextView footerText;
    private LinearLayout loadingLayout;
    private LinearLayout loadFailLayout;
    private LinearLayout errorLayout;
    /**
     * Chooses the view shown when page 1 fails: true gives a toast and the hot-word grid, false
     * gives the full-screen failure layout with the no-network notice.
     */
    private boolean searchFailed;
    private ImageView noNetNotice;
    ApiRequest apiClient;

    String keyword;
    static final String threadListUrl = AppUtils.getBaseUrl()
            + "apkapi/getthreadlist.php?";

    static int pageSize = 30;
    SearchAdapter resultAdapter;
    private SearchTask loadTask ;
    private GridView hotGrid;
    /**
     * False while a SearchTask is running; pull-to-refresh and load-more do nothing until
     * onLoadFinished or showLoadError sets it back to true.
     */
    private boolean canLoad = true;
    LinearLayout hotLayout;
    private int totalPages = 0;
    /**
     * 1-based number of the page last requested; failure paths roll it back by one when it is
     * above 1.
     */
    int currentPage = 1;
    private String refreshTime;
    private long lastRefreshTime;
    private Context context;
    private GifView gifView;

    final SearchMessageHandler handler = new SearchMessageHandler(this);

    /**
     * True while keyword results are shown, as set by doSearch: it turns pull-to-refresh off,
     * skips caching and is passed to the adapter as its search mode. previousLoadingMore keeps the
     * value the flag had before the latest setLoadingMore(true), so a failed search leaves search
     * mode only if it was not already on.
     */
    private boolean loadingMore = false;
    private boolean previousLoadingMore = false;
    private View.OnClickListener backClickListener = new SearchBackListener(this);
    private View.OnClickListener retryClickListener = new SearchRetryListener(this);

    /**
     * Stamps the page with its key before saving it, so the stored object carries the name it was
     * saved under; a null page is not saved.
     */
    private void cacheSearchResult(SearchPage page, String key) {
        if (null != page) {
            page.setName(key);
            dataManager.saveObject(page, key);
        }
    }

    /**
     * Merges one fetched page into searchResult and redraws. With threads null it skips the merge
     * and only copies totalPages and currentPage back from searchResult before redrawing, which is
     * how loadData shows a restored cache.
     */
    void appendResults(ArrayList<SearchThread> threads, int pageCount) {
        if (searchResult != null && null != searchResult.items) {
            if (null != threads) {
                // Page 1 replaces the list: items are cleared and the adapter is told at once,
                // because it reads the same list.
                if (1 == currentPage) {
                    searchResult.clearItems();
                    if (null != resultAdapter) {
                        resultAdapter.notifyDataSetChanged();
                    }
                }

                totalPages = Integer.valueOf(pageCount);
                searchResult.setPage(totalPages);
                // Example: page 2 brings 30 threads while 30 are listed; each new tid is compared
                // only with those 30 earlier items, so a thread that appears twice inside the new
                // batch is added twice.
                int existingCount = searchResult.getItemCount();
                if (existingCount > 0) {
                    int newCount = threads.size();
                    int newIndex;
                    for (newIndex = 0; newIndex < newCount; newIndex++) {
                        // skip threads that are already listed
                        boolean isNew = true;
                        int existingIndex;
                        for (existingIndex = 0; existingIndex < existingCount; existingIndex++) {
                            if (searchResult.items.get(existingIndex).tid.equals(threads
                                    .get(newIndex).tid)) {
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            searchResult.items.add(threads.get(newIndex));
                        }
                    }
                } else {
                    searchResult.items.addAll(threads);
                }
                // Records the page just loaded; the lines after this block copy it back into
                // currentPage.
                searchResult.pageTotal = currentPage;
                // Only the default list is cached; keyword results are not written under the
                // shared key.
                if (!loadingMore) {
                    cacheSearchResult(this.searchResult, "searchHotpostlist");
                }
                onLoadFinished(true);

            }
            totalPages = searchResult.getPage();
            currentPage = searchResult.pageTotal;
            updateListView();
        }
    }

    /**
     * Turning search mode on saves the prior flag; turning it off also clears the keyword, so the
     * next updateListView gives the adapter an empty keyword.
     */
    private void setLoadingMore(boolean enabled) {
        if (enabled) {
            this.previousLoadingMore = this.loadingMore;
            this.loadingMore = true;
        } else {
            this.loadingMore = false;
            this.previousLoadingMore = false;
            this.keyword = "";
        }
    }

    /**
     * Fetches only when online and either forced or the cache under the key is older than 20
     * minutes (20 × 60 × 1000 = 1,200,000 ms).
     */
    private void requestData(boolean force, boolean networkAvailable) {
        if ((networkAvailable)
                && (dataManager.needsRefresh("searchHotpostlist", 20 * 60 * 1000) || force)) {
            this.canLoad = false;
            // A task that is still running is cancelled and dropped before the new one is started.
            if (null != loadTask && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new SearchTask(SearchActivityNew.this);
            loadTask.execute();
        }
    }

    /**
     * Ends a load: hides the spinner and error views, shows the list and allows loading again; on
     * failure it also picks the message, rolls back the page and chooses the footer.
     */
    final void onLoadFinished(boolean success) {
        this.canLoad = true;
        this.loadingLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.contentList.setVisibility(View.VISIBLE);
        this.contentList.removeHeaderView(this.headerLoadingView);
        if (!success) {
            // A search begun from outside search mode leaves it again on failure, which also
            // clears the keyword.
            if (!this.previousLoadingMore) {
                this.setLoadingMore(false);
            }
            this.stopRefreshing();
            if (1 == this.currentPage) {
                if (this.searchFailed) {
                    NetworkUtils.showToast(this, R.string.coolyou_search_fail_more);

                    this.contentList.setVisibility(View.GONE);
                    this.hotLayout.setVisibility(View.VISIBLE);
                } else {
                    this.loadFailLayout.setVisibility(View.VISIBLE);
                    this.noNetNotice.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: if page 3 of 5 fails, currentPage returns to 2, and since 2 < 5 the
                // load-more footer is shown.
                this.currentPage -= 1;
                NetworkUtils.showToast(this, R.string.coolyou_kupai_fail_more);
            }
            if ((this.totalPages <= 1) || (this.currentPage >= this.totalPages)) {
                this.showNoMoreFooter();
            } else {
                this.showLoadMoreFooter();
            }
        } else {
            this.loadFailLayout.setVisibility(View.GONE);
            this.noNetNotice.setVisibility(View.GONE);
        }
        // Pull-to-refresh stays off while keyword results are shown.
        if (this.loadingMore) {
            this.contentList.setPullRefreshEnable(false);
        } else {
            this.contentList.setPullRefreshEnable(true);
        }
    }

    /**
     * With force the cache is skipped and a fetch starts at once; otherwise the cached page is
     * shown first and refreshed only when stale, or fetched when nothing is cached.
     */
    private void loadData(boolean force, boolean showLoading) {
        boolean networkAvailable = this.dataManager.isNetworkAvailable();
        if (force) {
            if (showLoading) {
                this.showLoadingState();
            }
            this.searchFailed = true;
            this.requestData(force, networkAvailable);
        } else {
            Serializable
                    cached = this.dataManager.loadObject("searchHotpostlist");
            // Cached counters and items are copied into the existing searchResult rather than
            // replacing it, because the adapter holds its items list.
            if (cached != null && cached instanceof SearchPage) {
                SearchPage cachedPage = ((SearchPage) cached);
                this.searchResult.listCount = cachedPage.listCount;
                this.searchResult.page = cachedPage.page;
                this.searchResult.pageTotal = cachedPage.pageTotal;
                if (cachedPage.items != null && cachedPage.getItemCount() > 0) {
                    this.searchResult.items.addAll(cachedPage.items);
                }
            }
            if (this.searchResult != null
                    && (null != this.searchResult.items)
                    && (this.searchResult.items.size() > 0)) {
                // Draws the restored items before deciding whether to refresh them.
                this.appendResults(null, 0);
                this.searchFailed = true;
                this.loadOrRefresh(networkAvailable);
            } else {
                this.searchFailed = false;
                if (networkAvailable) {
                    if (showLoading) {
                        this.showLoadingState();
                    }
                    // force is false on this path, so !force makes the fetch happen even if the
                    // cache still counts as fresh, since nothing could be shown from it.
                    this.requestData(!force, networkAvailable);
                } else {
                    this.onLoadFinished(false);
                }
            }
        }
        // The offline toast appears on every path through this method.
        if (!networkAvailable) {
            NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
        }
    }

    /**
     * Keeps the restored cache when offline or still fresh; otherwise reloads from page 1 in the
     * background.
     */
    private void loadOrRefresh(boolean networkAvailable) {
        if (!networkAvailable
                || !this.dataManager.needsRefresh("searchHotpostlist",
                20 * 60 * 1000)) {
            this.onLoadFinished(true);
        } else {
            this.currentPage = 1;
            this.canLoad = false;
            if (null != loadTask && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new SearchTask(this);
            loadTask.execute();
        }
    }

    /**
     * Needs dataManager, context and footerLayout already set, so onCreate assigns them before
     * calling this.
     */
    private void initViews() {

        this.titleLayout = ((LinearLayout) findViewById(R.id.search_title));
        AppUtils.applyTranslucentTitleBar(SearchActivityNew.this, this.titleLayout);

        this.titleIconLayout = ((FrameLayout) findViewById(R.id.left_title_icon_layout));
        this.backButton = ((ImageView) findViewById(R.id.search_back));

        this.searchLayout = ((FrameLayout) findViewById(R.id.search_layout));
        this.searchButton = ((TextView) findViewById(R.id.search_button));
        searchProgress = ((GifView) findViewById(R.id.search_progress));
        this.searchProgress.setMovieResource(R.raw.coolyou_loading);
        this.searchText = ((EditText) findViewById(R.id.search_text));

        this.searchText.setOnTouchListener(new SearchTouchListener(
                SearchActivityNew.this));

        this.searchText.addTextChangedListener(new SearchTextWatcher(
                SearchActivityNew.this));
        this.searchLayout.setOnClickListener(new SearchClickListener(
                SearchActivityNew.this));

        // SimpleAdapter copies each row's "hotWord" value into the item's R.id.text view.
        hotWords = dataManager.getHistoryList();
        hotLayout = (LinearLayout) findViewById(R.id.search_hot_layout);

        hotGrid = ((GridView) findViewById(R.id.search_grid_hot));
        SimpleAdapter adapter = new SimpleAdapter(context, hotWords,
                R.layout.coolyou_hotsearch_item, new String[]{"hotWord"},
                new int[]{R.id.text});

        this.hotGrid.setAdapter(adapter);

        this.hotGrid
                .setOnItemClickListener(new SearchItemClickListener(
                        SearchActivityNew.this));
        this.backButton.setOnClickListener(this.backClickListener);
        this.titleIconLayout.setOnClickListener(this.backClickListener);

        this.contentList = findViewById(R.id.content);

        this.contentList.setXListViewListener(this);
        // Load-more is on from the start; pull-to-refresh is switched on later by onLoadFinished
        // or showLoadError when not in search mode.
        this.contentList.setPullLoadEnable(true);
        this.contentList.setPullRefreshEnable(false);

        this.contentList
                .setOnItemClickListener(new SearchItemClickListener2(
                        SearchActivityNew.this));

        this.contentList.setOnScrollListener(new SearchScrollListener(
                SearchActivityNew.this));
        this.contentList.setOnTouchListener(new SearchTouchListener2(
                SearchActivityNew.this));

        this.loadingLayout = ((LinearLayout) findViewById(R.id.loading_dataprogress));
        this.loadFailLayout = ((LinearLayout) findViewById(R.id.loading_dataprogress_fail));
        this.loadFailLayout.setOnClickListener(this.retryClickListener);

        this.errorLayout = ((LinearLayout) findViewById(R.id.loading_data_error));
        this.errorLayout.setOnClickListener(this.retryClickListener);

        this.noNetNotice = ((ImageView) findViewById(R.id.no_net_notice));
        this.noNetNotice.setOnClickListener(this.retryClickListener);

        // Footer children are looked up inside the separately inflated footerLayout, not in the
        // activity layout.
        this.footerGif = ((GifView) this.footerLayout
                .findViewById(R.id.loading_datamore));
        this.footerGif.setMovieResource(R.raw.coolyou_loading);
        this.footerText = ((TextView) this.footerLayout
                .findViewById(R.id.loading_text));
        // The adapter wraps searchResult.items directly, so later changes only need
        // notifyDataSetChanged.
        if (resultAdapter == null) {
            resultAdapter = new SearchAdapter(SearchActivityNew.this,
                    searchResult.items, handler);

            this.contentList.setAdapter(resultAdapter);
        }
    }

    /**
     * Starts a keyword search from the text box; it is refused with a centred toast when offline
     * or when the box is empty.
     */
    final void doSearch() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast toast = Toast.makeText(this.getApplicationContext(),
                    R.string.coolyou_network_connect_fail, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            this.keyword = this.searchText.getText().toString();
            if (!this.keyword.isEmpty()) {
                this.searchProgress.setVisibility(View.VISIBLE);
                this.searchButton.setVisibility(View.GONE);
                this.hotLayout.setVisibility(View.GONE);
                this.searchText.clearFocus();
                // Search mode is entered before loading, so the results are not cached and
                // pull-to-refresh stays off.
                this.setLoadingMore(true);
                this.currentPage = 1;
                // force skips the cache; the full-screen loading view is not used, and the
                // progress gif shown beside the field takes its place.
                this.loadData(true, false);
                NetworkUtils.hideKeyboard(searchText);
            } else {
                Toast toast = Toast.makeText(this.getApplicationContext(),
                        R.string.coolyou_search_fail_null, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Takes the non-forced path with the loading view, as on first open.
     */
    final void reload() {
        this.loadData(false, true);
    }

    /**
     * Passes sortType, search mode and keyword to the adapter and picks the footer. Example:
     * totalPages 4 with currentPage 4 shows the end footer, while currentPage 2 shows load-more.
     */
    private void updateListView() {
        this.stopRefreshing();
        if (null == this.resultAdapter) {
            this.resultAdapter = new SearchAdapter(this, this.searchResult.items, handler);
            this.resultAdapter.setResultCount(this.sortType);
            this.resultAdapter.setSearchMode(loadingMore);
            this.resultAdapter.setKeyword(keyword);
            this.contentList.setAdapter(this.resultAdapter);
        } else {
            this.resultAdapter.setResultCount(this.sortType);
            this.resultAdapter.setSearchMode(loadingMore);
            this.resultAdapter.setKeyword(keyword);
            this.resultAdapter.notifyDataSetChanged();
        }
        // A fresh first page scrolls back to the top row.
        if (this.currentPage == 1) {
            this.contentList.smoothScrollToPosition(0);
        }
        if ((this.totalPages <= 1) || (this.currentPage >= this.totalPages)) {
            this.showNoMoreFooter();
        } else {
            this.showLoadMoreFooter();
        }
    }

    /**
     * Shows the text-only "more" footer; any exception while updating it is printed and ignored.
     */
    private void showLoadMoreFooter() {
        try {
            if (this.footerLayout != null) {
                this.footerLayout.setVisibility(View.VISIBLE);
            }
            if (this.footerGif != null) {
                this.footerGif.setVisibility(View.GONE);
            }

            if (this.footerText != null) {
                this.footerText.setVisibility(View.VISIBLE);
                String text = this.getString(R.string.coolyou_xlistview_footer_more);
                if (text != null) {
                    this.footerText.setText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showLoadMoreFooter, but with the end-of-list text.
     */
    private void showNoMoreFooter() {
        try {
            if (this.footerLayout != null) {
                this.footerLayout.setVisibility(View.VISIBLE);
            }
            if (this.footerGif != null) {
                this.footerGif.setVisibility(View.GONE);
            }

            if (this.footerText != null) {
                this.footerText.setVisibility(View.VISIBLE);
                String text = this
                        .getString(R.string.coolyou_xlistview_footer_endmore);
                if (text != null) {
                    this.footerText.setText(text);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner with the loading text while a further page is fetched.
     */
    private void showLoadingFooter() {
        if (this.footerLayout != null) {
            this.footerLayout.setVisibility(View.VISIBLE);
        }
        if (this.footerGif != null) {
            this.footerGif.setVisibility(View.VISIBLE);
        }
        if (this.footerText != null) {
            this.footerText.setVisibility(View.VISIBLE);
            String text = this.getString(R.string.coolyou_tip_loading);
            if (text != null) {
                this.footerText.setText(text);
            }
        }
    }

    /**
     * Unlike the other footer helpers it does not check for null, so it relies on onCreate and
     * initViews having run.
     */
    private void hideFooter() {
        this.footerLayout.setVisibility(View.GONE);
        this.footerGif.setVisibility(View.GONE);
        this.footerText.setVisibility(View.GONE);
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its space while the loading view
     * shows.
     */
    private void showLoadingState() {
        this.hideFooter();
        this.contentList.setVisibility(View.INVISIBLE);
        this.loadFailLayout.setVisibility(View.GONE);
        this.noNetNotice.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Failure path like onLoadFinished(false), except that a page-1 failure with searchFailed
     * false shows errorLayout instead of loadFailLayout and the no-network notice.
     */
    final void showLoadError() {
        this.canLoad = true;
        this.loadingLayout.setVisibility(View.GONE);
        this.loadFailLayout.setVisibility(View.GONE);
        this.noNetNotice.setVisibility(View.GONE);
        this.contentList.setVisibility(View.VISIBLE);
        this.contentList.removeHeaderView(this.headerLoadingView);
        if (!this.previousLoadingMore) {
            this.setLoadingMore(false);
        }
        if (this.loadingMore) {
            this.contentList.setPullRefreshEnable(false);
        } else {
            this.contentList.setPullRefreshEnable(true);
        }
        this.stopRefreshing();
        if (1 == this.currentPage) {
            if (this.searchFailed) {
                this.errorLayout.setVisibility(View.GONE);
                NetworkUtils.showToast(this, R.string.coolyou_search_fail_more);
                this.contentList.setVisibility(View.GONE);
                this.hotLayout.setVisibility(View.VISIBLE);
            } else {
                this.errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            --this.currentPage;
            this.errorLayout.setVisibility(View.GONE);
            NetworkUtils.showToast(this, R.string.coolyou_kupai_fail_more);
        }
        if ((this.totalPages <= 1) || (this.currentPage >= this.totalPages)) {
            this.showNoMoreFooter();
        } else {

            this.showLoadMoreFooter();
        }
    }

    /**
     * Ends both the pull and load-more animations and stamps the current time as the list's
     * refresh time.
     */
    private void stopRefreshing() {
        this.contentList.stopRefresh();
        this.contentList.stopLoadMore();
        this.refreshTime = AppUtils.getCurrentTimeString();
        this.contentList.setRefreshTime(this.refreshTime);
    }

    /**
     * Hides the soft keyboard before the activity closes.
     */
    @Override
    public void finish() {
        NetworkUtils.hideKeyboard(searchText);
        super.finish();
    }

    /**
     * Reloads page 1 when idle and online; the lastRefreshTime check passes unless the clock has
     * not advanced since the last pull.
     */
    @Override
    public void onPullRefresh() {
        boolean networkAvailable = this.dataManager.isNetworkAvailable();
        if (this.canLoad && networkAvailable
                && System.currentTimeMillis() - this.lastRefreshTime > 0L) {
            this.hideFooter();
            this.lastRefreshTime = System.currentTimeMillis();
            this.currentPage = 1;
            this.loadData(true, false);
            this.canLoad = false;
        } else {
            this.stopRefreshing();
            if (!networkAvailable) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            }
        }
    }

    /**
     * Fetches the next page only when idle, online and pages remain; e.g. with totalPages 3 and
     * currentPage 2 it requests page 3, after which the guard refuses.
     */
    @Override
    public void onLoadMore() {
        boolean networkAvailable = this.dataManager.isNetworkAvailable();
        if (this.canLoad && this.currentPage < this.totalPages
                && this.totalPages != 1 && networkAvailable) {
            this.showLoadingFooter();
            // Raised before loading; both failure paths lower it again.
            ++this.currentPage;
            this.loadData(true, false);
            this.canLoad = false;
        } else {
            this.stopRefreshing();
            if (!networkAvailable) {
                NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Order matters here: AppState, context and footerLayout must be set before initViews reads
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.coolyou_activity_searchnew);
        this.dataManager = AppState.getInstance();
        this.context = this;
        // Header and footer are two separate inflations of the same layout.
        this.headerLoadingView = (LinearLayout) this.getLayoutInflater()
                .inflate(R.layout.coolyou_loadingdataview, null);
        this.footerLayout = (LinearLayout) this.getLayoutInflater().inflate(
                R.layout.coolyou_loadingdataview, null);
        gifView = (GifView) this.findViewById(R.id.gif);
        gifView.setMovieResource(R.raw.test);
        this.keyword = "";
        this.initViews();
        // The default list: the cached first page, fetched again when missing or stale.
        this.loadData(false, true);
    }

    /**
     * Cancels the running task and removes every pending handler message (a null token matches
     * all), then lets the adapter release its avatars.
     */
    @Override
    public void onDestroy() {
        if (null != this.loadTask && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if ((this.resultAdapter) != null) {
            this.resultAdapter.recycleAvatar();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resetting lastRefreshTime lets the first pull after returning pass the time check in
     * onPullRefresh.
     */
    @Override
    public void onResume() {
        this.lastRefreshTime = 0;
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
