/*
 * Shows a pull-to-refresh list of hot threads beneath an auto-scrolling advert gallery, reading
 * each from a cache before going to the network. Initial load, pull refresh, load-more and
 * broadcasts all go through loadThreadList and loadAdvert, which either bind cached data or start
 * a BoardLoadTask or AdvertTask. appendThreads merges fetched pages and bindAdvert binds adverts,
 * and both write back to the cache. canRefresh is cleared while a thread request runs and set
 * again by onLoadFinished, so overlapping loads are refused. Gallery auto-scroll is a 5-second
 * loop between refreshHandler and pageHandler.
 */
package com.briteza.android.bbs.menu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.BaseFragment2;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.model.Contact;
import com.briteza.android.bbs.model.HomeData;
import com.briteza.android.bbs.model.ThreadItem;
import com.briteza.android.bbs.model.ThreadPage;
import com.briteza.android.bbs.square.AdvertAdapter;
import com.briteza.android.bbs.square.GuideGallery;
import com.briteza.android.bbs.square.HotPostListAdapter;
import com.briteza.android.bbs.square.HotPostLoader;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.StringUtils;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFragment extends BaseFragment2 implements PullCallback, XListViewListener {

    private LinearLayout loadingLayout;
    private LinearLayout footerLayout;
    private LinearLayout failLayout;
    private ImageView noNetImage;
    private LinearLayout headerLayout;

    private XListView listView;

    /**
     * Created in onCreateView and handed to the thread adapter and the gallery; PageHandler posts
     * the next gallery position to it, so it must exist before any load binds data.
     */
    MainMessageHandler pageHandler;
    /**
     * Drives the advert auto-scroll; created lazily by restartAutoScroll and emptied on pause and
     * destroy.
     */
    private Handler refreshHandler;

    HotPostListAdapter threadAdapter;
    HotPostLoader guideAdapter;
    private BoardLoadTask threadTask;
    private AdvertTask advertTask;
    private ThreadPage threadData;
    HomeData advertData;
    /**
     * Tells onLoadFinished(false) whether a list is already on screen: if so a failure only
     * toasts, otherwise the full failure layout and no-network image are shown.
     */
    private boolean hasCachedData;

    GuideGallery gallery;
    private LinearLayout advertLayout;
    private LinearLayout pointLayout;
    /**
     * Index of the indicator dot currently drawn as selected; selectPoint swaps it.
     */
    private int selectedPoint = 0;

    /**
     * Time of the last refreshData call; onPullRefresh compares the current time against it.
     */
    private long lastRefreshMillis;
    private String refreshTimeText;

    private BroadcastReceiver newsReceiver = new NewsReceiver(this);

    private final String threadCacheKey = "hotpostlist";
    private final String advertCacheKey = "advert";
    private GifView loadingGif;
    private TextView footerText;

    String requestUrl;

    static String indexAction = "getindex";
    static int pageSize = 10;

    /**
     * Base of the thread-list request; initImageControlUrl appends the imgctrl parameter to form
     * requestUrl.
     */
    private static String listUrl = AppUtils.getBaseUrl() + "apkapi/getthreadlist_imgctrl_new.php?";

    /**
     * 1-based page of the thread list: refreshData resets it to 1, onLoadMore raises it, and
     * appendThreads copies it into the cached page so it is restored with the cache.
     */
    int pageIndex = 1;
    private int totalPages = 0;
    /**
     * False while a thread request is in flight, which makes onPullRefresh and onLoadMore only
     * stop their spinners; onLoadFinished sets it back.
     */
    private boolean canRefresh = true;
    /**
     * Next gallery position, written by PageHandler on each auto-scroll step.
     */
    int galleryPage = 0;
    private View.OnClickListener clickListener = new ClickListener(this);
    /**
     * While true, onPullRefresh refreshes whenever allowed and skips its time check and fallback;
     * AdvertTask clears it after each advert load.
     */
    boolean advertLoading = false;

    public HomeFragment() {

    }

    // 从链接中取出tid参数
    String extractTid(String url) {
        // Reads the text after the last '?' and returns the value after the last '=' of the first
        // parameter whose text contains tid, matching by substring rather than exact key; a link
        // without '?' gives null. Example: a link ending in ?mod=viewthread&tid=123&page=1 splits
        // into mod=viewthread, tid=123, page=1 and returns 123.
        String tid = null;
        if (url.contains("?")) {
            String[] parts = url.split("\\?");
            if (parts[parts.length - 1].contains("&")) {
                String[] params = parts[parts.length - 1].split("&");
                for (int i = 0; i < params.length; i++) {
                    if (params[i].contains("tid")) {
                        String[] pair = params[i].split("=");
                        return pair[pair.length - 1];
                    }
                }
                // Several parameters, but none contains tid.
                return null;
            }
            // A single parameter follows the same rule without splitting on '&'.
            if (parts[parts.length - 1].contains("tid")) {
                String[] pair = parts[parts.length - 1].split("=");
                tid = pair[pair.length - 1];
            }
        }
        return tid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("HomeFragment", "HomeFragment onCreate!");
        // initImageControlUrl runs here, before onCreateView calls loadData, so requestUrl is
        // already set when the first load starts.
        super.onCreate(savedInstanceState);

        // 设置图片控制
        initImageControlUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("HomeFragment", "HomeFragment onCreateView!");
        View view = inflater.inflate(R.layout.coolyou_activity_recommend, container,
                false);
        this.listView = (XListView) view.findViewById(R.id.hotpost_content);
        // Both pull modes start disabled. onLoadFinished enables pull refresh, and further pages
        // are requested by ScrollListener through onLoadMore rather than by the list's own
        // pull-to-load.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setXListViewListener(this);
        // Must be created before loadData below, since bindThreadList, appendThreads and
        // bindAdvert pass it to the adapter and gallery.
        pageHandler = new MainMessageHandler(this);

        loadingLayout = (LinearLayout) view
                .findViewById(R.id.loading_dataprogress);
        GifView gif = (GifView) view.findViewById(R.id.gif);
        gif.setMovieResource(R.raw.test);
        failLayout = (LinearLayout) view
                .findViewById(R.id.loading_dataprogress_fail);
        failLayout.setOnClickListener(clickListener);
        noNetImage = (ImageView) view.findViewById(R.id.no_net_notice);
        noNetImage.setOnClickListener(clickListener);

        advertLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(  
                R.layout.coolyou_advert_layout, null);

        footerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(  
				R.layout.coolyou_loadingdataview, null);
		loadingGif = (GifView) footerLayout.findViewById(R.id.loading_datamore);
		loadingGif.setMovieResource(R.raw.coolyou_loading);
		footerText = (TextView) footerLayout.findViewById(R.id.loading_text);
		
		// A second copy of the loading view, added as the top header so a spinner shows above the
		// list until onLoadFinished removes it.
		headerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(  
				R.layout.coolyou_loadingdataview, null);
		listView.addHeaderView(headerLayout); 
		
        // Header order is the loading header, then the advert gallery, then the thread rows.
        listView.addHeaderView(advertLayout); 
		listView.addFooterView(footerLayout);
		listView.setTransitionEffect(new com.briteza.android.bbs.jazzylistview.SlideTransitionEffect());
		listView.setShouldOnlyAnimateNewItems(true);
		listView.setMaxAnimationVelocity(13);
		listView.setOnScrollListener(new ScrollListener(this));

        this.listView.setOnTouchListener(new TouchListener(this));

        // Runs only after every view field above is assigned, because cached data is bound
        // synchronously inside this call.
        loadData();
        registerNewsReceiver();
        return view;
    }

    private void registerNewsReceiver() {
        // unregisterNewsReceiver nulls the field, so once the fragment is destroyed neither
        // registration nor unregistration runs again.
        if (this.newsReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            if (intentFilter != null) {
                intentFilter.addAction("com.yulong.android.coolyou.newsalarm");
                intentFilter.addAction("com.yulong.android.coolyou.canclenewsalarm");
                this.context.registerReceiver(this.newsReceiver, intentFilter);
            }
        }
    }

    private void unregisterNewsReceiver() {
        if (this.newsReceiver != null) {
            this.context.unregisterReceiver(this.newsReceiver);
            this.newsReceiver = null;
        }
    }

    final void loadData() {
        // first=true shows the loading screen when nothing is cached; clean=false tries the cache
        // before the network for both the list and the adverts.
        loadThreadList(false, true);
        loadAdvert(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNewsReceiver();
        // Cancelling running tasks keeps AsyncTask from calling onPostExecute, so no result is
        // bound into views after destroy.
        if (threadTask != null && !threadTask.isCancelled()) {
            threadTask.cancel(true);
            threadTask = null;
        }
        if (advertTask != null && !advertTask.isCancelled()) {
            advertTask.cancel(true);
            advertTask = null;
        }

        if (this.threadAdapter != null) {
            this.threadAdapter.recycleBitmaps();
            this.threadAdapter = null;
        }

        if (this.advertData != null && this.advertData.contacts != null) {
            this.advertData.contacts.clear();
            this.advertData.contacts = null;
        }

        if (this.threadData != null && this.threadData.threads != null) {
            this.threadData.threads.clear();
            this.threadData.threads = null;
        }

        // Removing all pending messages stops the auto-scroll loop and keeps any queued gallery
        // step from reaching a destroyed fragment.
        if (pageHandler != null) {
            pageHandler.removeCallbacksAndMessages(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-scroll loop; onResume does not restart it, only a later restartAutoScroll
        // from bindAdvert does.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void scheduleAutoScroll() {
        // The hasMessages check keeps a single pending step, so repeated calls cannot stack
        // timers. Each step fires 5000 ms later and PageHandler calls back here, giving one
        // gallery move every 5 seconds.
        if (refreshHandler != null && !refreshHandler.hasMessages(1)) {
            Message msg = refreshHandler.obtainMessage();
            msg.what = 1;
            refreshHandler.sendMessageDelayed(msg, 5000);
        }
    }

    private void refreshData() {
        // pageIndex 1 makes appendThreads clear the list before merging, and both loads are forced
        // regardless of cache age; canRefresh stays false until onLoadFinished.
        lastRefreshMillis = System.currentTimeMillis();
        pageIndex = 1;
        loadThreadList(true, false);
        loadAdvert(true);
        canRefresh = false;
        listView.startRefresh();
    }

    private void showLoadingState() {
        failLayout.setVisibility(View.GONE);
        noNetImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showEndOfList() {
    	// appendThreads shows this end-of-list text, with the spinner hidden, once the last page
    	// is loaded.
    	footerLayout.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.coolyou_xlistview_footer_endmore));
    }

    private void showLoadingMore() {
    	footerLayout.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.VISIBLE);	
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.coolyou_tip_loading));	
    }

    private void hideFooter() {
    	footerLayout.setVisibility(View.GONE);
		loadingGif.setVisibility(View.GONE);	
		footerText.setVisibility(View.GONE);    	
    }
    private void finishRefresh() {
		// Ends both the pull-refresh and load-more spinners and stamps the header with the current
		// time; called on success and on every refused request.
		listView.stopRefresh();
		listView.stopLoadMore();
		refreshTimeText = AppUtils.getCurrentTimeString();
		listView.setRefreshTime(refreshTimeText);
    }

    private void initImageControlUrl() {
        // Value 0 loads big images only when getNetworkType2 returns 4 and otherwise none; 1 and 3
        // load none; 2 always loads big. Any other value leaves requestUrl unset. Example: value 2
        // gives listUrl followed by imgctrl=bigimg.
        String value = AppUtils.getBitmapType(context);

        if (value.equals("0")) {
            if (AppUtils.getNetworkType2(context) == 4) {
                this.requestUrl = listUrl + "imgctrl" + "=" + "bigimg";
            } else {
                // 不加载图片
                this.requestUrl = listUrl + "imgctrl" + "=" + "noimg";
            }
        } else if (value.equals("1")) {
            // 不加载图片
            this.requestUrl = listUrl + "imgctrl" + "=" + "noimg";
        } else if (value.equals("2")) {
            // 加载大图
            this.requestUrl = listUrl + "imgctrl" + "=" + "bigimg";
        } else if (value.equals("3")) {
            // 不加载图片
            this.requestUrl = listUrl + "imgctrl" + "=" + "noimg";
        }
    }

    final void bindThreadList() {
        // Clears recommentFlag on every thread and rebinds; an empty list leaves the adapter as it
        // is. This needs threadData set, which the first loadThreadList from loadData does.
        if (threadData.threads.size() > 0) {
            for (int i = 0; i < threadData.threads.size(); i++) {
                threadData.threads.get(i).recommentFlag = 0;
            }

            if (threadAdapter == null) {
                threadAdapter = new HotPostListAdapter(this.context, threadData.threads, pageHandler);
                this.listView.setAdapter(threadAdapter);
            } else {
                threadAdapter.setPosts(threadData.threads);
                threadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onComplete() {
        // A pull callback from the host is handled the same as a pull on the list.
        onPullRefresh();
    }

    public void selectPoint(int oldSelect) {
        // The argument is the index to select: the dot at selectedPoint is drawn unselected and
        // the one at the argument selected. If either index has no dot, nothing changes and
        // selectedPoint keeps its value.
        View oldPoint = this.pointLayout.getChildAt(this.selectedPoint);
        View point = this.pointLayout.getChildAt(oldSelect);
        if (oldPoint != null && point != null) {
            ((ImageView) oldPoint).setBackgroundResource(R.drawable.coolyou_yl_advert_unselect);
            ((ImageView) point).setBackgroundResource(R.drawable.coolyou_yl_advert_select);
            this.selectedPoint = oldSelect;
        }
    }

    public void cacheAdvert(HomeData advert, String key) {
        if (advert != null) {
            // The key is stored on the object before saving, so the cached entry carries its own
            // name; a null object is not cached.
            advert.setName(key);
            host.saveCache(advert, key);
        }
    }

    public void cacheThreadList(ThreadPage threadPage, String key) {
        if (threadPage != null) {
            threadPage.setName(key);
            host.saveCache(threadPage, key);
        }
    }

    public void onSignal(String type, String url) {
        // Only type 0 is handled: when addExcellentCount reports a change, the page is cached
        // again so the cache includes the new count.
        if (type.equals("0")) {
            if (threadAdapter != null && threadAdapter.addExcellentCount() && threadData != null) {
                cacheThreadList(threadData, threadCacheKey);
            }
        }
    }

    public void appendThreads(ArrayList<ThreadItem> result) {
        if (threadData == null) {
            threadData = new ThreadPage();
        }
        // With no thread list nothing is bound at all. A null result skips the merge and shows the
        // page already in threadData, which is how cached data is displayed.
        if (threadData.threads != null) {
            if (result != null && result.isEmpty()) {
                // An empty page is the end of the list.
                onLoadFinished(true);
            } else if (result != null) {
                // Page 1 replaces the list, so a refresh drops rows that are no longer returned.
                if (pageIndex == 1) {
                    threadData.threads.clear();
                    if (threadAdapter != null) {
                        threadAdapter.notifyDataSetChanged();
                    }
                }
                // Page count is read from the first item.
                this.totalPages = Integer.valueOf(result.get(0).pageTotal);
                threadData.setPage(this.totalPages);

                // Rows whose tid is already listed are skipped, so overlapping pages add no
                // duplicates; each new row is compared with every existing one. Example: the list
                // holds tids 1, 2, 3 and the page brings 3, 4, so only 4 is added.
                if (threadData.threads.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        boolean isContained = false;
                        for (int j = 0; j < threadData.threads.size(); j++) {
                            if (threadData.threads.get(j).tid.equals(result.get(i).tid)) {
                                isContained = true;
                            }
                        }

                        if (!isContained) {
                            threadData.threads.add(result.get(i));
                        }
                    }
                }else{
                    threadData.threads.addAll(result);
                }
                // pageTotal on the cached page holds the last loaded page number, while setPage
                // holds the page count.
                threadData.pageTotal = pageIndex;
                // Cached after every merge, so the cache holds every page loaded so far.
                cacheThreadList(threadData, threadCacheKey);
                // Called before the footer check below, so the footer it hides can be shown again
                // as end-of-list right after.
                onLoadFinished(true);
            }

            // Read back from threadData so a cached page restores the page count and current page;
            // for a fetched page these are the values just set.
            this.totalPages = threadData.getPage();
            this.pageIndex = threadData.pageTotal;

            if (threadAdapter == null) {
                threadAdapter = new HotPostListAdapter(this.context, threadData.threads, pageHandler);
                this.listView.setAdapter(threadAdapter);
            } else {
                threadAdapter.setPosts(threadData.threads);
                threadAdapter.notifyDataSetChanged();
            }
            
            // End of list when there is at most one page or the current page has reached the
            // count, for example page 3 of 3.
            if ((this.totalPages <= 1) || (this.pageIndex >= this.totalPages)) {
            	showEndOfList();
            }
            finishRefresh();
        }
    }

    public void loadThreads(boolean clean) {
        // Called with the network state. With network and an expired cache, the list reloads from
        // page 1 and any earlier task is cancelled; otherwise the cached list stays and loading
        // just finishes.
        if (clean && host.isCacheExpired(threadCacheKey, 300000)) {
            pageIndex = 1;
            canRefresh = false;
            if (threadTask != null && !threadTask.isCancelled()) {
                threadTask.cancel(true);
                threadTask = null;
            }
            threadTask = new BoardLoadTask(this);
            threadTask.execute(new Void[0]);
        } else {
            onLoadFinished(true);
        }
    }

    public void startThreadTask(boolean fresh, boolean hasNet) {
        // Starts a request only with network and an expired cache or a forced load. Cancelling the
        // previous task keeps a single thread request in flight, and pageIndex is left as is,
        // which onLoadMore relies on.
        if (hasNet && (host.isCacheExpired(threadCacheKey, 300000) || fresh)) {
            canRefresh = false;
            if (threadTask != null && !threadTask.isCancelled()) {
                threadTask.cancel(true);
                threadTask = null;
            }
            threadTask = new BoardLoadTask(this);
            threadTask.execute(new Void[0]);
        }
    }

    public void setGalleryIndex(int position) {
        // Ignored until bindAdvert has looked up the gallery.
        if (this.gallery != null) {
            this.gallery.setSelection(position);
        }
    }

    public void loadAdvert(boolean clean) {
        // clean forces a network load. Otherwise cached adverts are shown at once and refreshed
        // only if the cache has expired; with no usable cache an empty HomeData is set and, given
        // network, a load is forced.
        boolean hasNet = host.isNetworkAvailable();
        if (clean) {
            startAdvertTask(clean, hasNet);
        } else {
            Serializable adverts = host.readCache(advertCacheKey);
            if (adverts != null && adverts instanceof HomeData) {
                advertData = (HomeData) adverts;
            } else {
                advertData = null;
            }

            if (advertData == null || (advertData != null && advertData.contacts == null) || (advertData != null && advertData.contacts != null && advertData.contacts.size() == 0)) {
                advertData = new HomeData();
                if (hasNet) {
                    startAdvertTask(!clean, hasNet);
                }
            } else {
                // null keeps the cached contacts and only rebuilds the gallery.
                bindAdvert(null);
                startAdvertTask(clean, hasNet);
            }
        }
    }

    public void loadThreadList(boolean clean, boolean first) {
        // Same pattern as loadAdvert for the thread list. hasCachedData marks whether a list is
        // already visible: a forced reload assumes one is, an empty cache clears it, and a usable
        // cache sets it after binding the cached page through appendThreads(null).
        boolean hasNet = host.isNetworkAvailable();
        if (clean) {
            if (first) {
                showLoadingState();
            }
            hasCachedData = true;
            startThreadTask(clean, hasNet);
        } else {
            Serializable ser = host.readCache(threadCacheKey);
            if (ser != null && ser instanceof ThreadPage) {
                threadData = (ThreadPage) ser;
            } else {
                threadData = null;
            }

            if (threadData == null || (threadData != null && threadData.threads == null) || (threadData != null && threadData.threads != null && threadData.threads.size() == 0)) {
                threadData = new ThreadPage();
                hasCachedData = false;
                if (!hasNet) {
                    // With no cache and no network, the failure layout is shown, since
                    // hasCachedData is false.
                    onLoadFinished(false);
                } else {
                    if (first) {
                        showLoadingState();
                    }
                    startThreadTask(!clean, hasNet);
                }
            } else {
                appendThreads(null);
                hasCachedData = true;
                loadThreads(hasNet);
            }
        }

        // The no-network toast is shown on every path, cached or not.
        if (!hasNet) {
            NetworkUtils.showToast(context, R.string.coolyou_network_connect_fail);
        }
    }

    public void onLoadFinished(boolean showFail) {
        // Whatever the outcome, refreshes are allowed again, the loading screen and loading header
        // go away, pull refresh is enabled and the footer hides. showFail true hides the failure
        // views. false stops the spinners and either toasts, when a list is already shown, or
        // shows the failure layout.
        canRefresh = true;

        loadingLayout.setVisibility(View.GONE);
        listView.removeHeaderView(headerLayout);
        listView.setPullRefreshEnable(true);
        hideFooter();

        if (showFail) {
            if (pageHandler != null && pageHandler.hasMessages(10001)) {
                pageHandler.removeMessages(10001);
            }
            failLayout.setVisibility(View.GONE);
            noNetImage.setVisibility(View.GONE);
        } else {
        	finishRefresh();
            if (hasCachedData) {
                NetworkUtils.showToast(context, R.string.coolyou_http_get_entity_error);
            } else {
                failLayout.setVisibility(View.VISIBLE);
                noNetImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startAdvertTask(boolean fresh, boolean hasNet) {
        // Same gate as startThreadTask but without touching canRefresh, so an advert load never
        // blocks list refreshes.
        if (hasNet && (host.isCacheExpired(advertCacheKey, 300000) || fresh)) {
            if  (advertTask != null && !advertTask.isCancelled()) {
                advertTask.cancel(true);
                advertTask = null;
            }
            advertTask = new AdvertTask(this);
            advertTask.execute(new Void[0]);
        }
    }

    @Override
	public void scrollToTop() {
        listView.setSelection(0);
    }
    
    @SuppressLint("HandlerLeak")
    public void restartAutoScroll() {
        // The handler is made on first use; later calls clear its pending step, so the next move
        // comes a full 5 seconds after the call.
        if (this.refreshHandler == null) {
            this.refreshHandler = new PageHandler(this);
        } else {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        scheduleAutoScroll();
    }

    public void reloadThreads() {
        // Re-caches the page when addCommentCount reports a change.
        if (threadAdapter != null && threadAdapter.addCommentCount() && threadData != null) {
            cacheThreadList(threadData, threadCacheKey);
        }
    }

    @Override
    public void onPullRefresh() {
        // With advertLoading true, a refresh runs as soon as refreshing is allowed and network
        // exists, and otherwise nothing happens. With it false, time must also have passed since
        // the last refresh, and a refused pull stops the spinner and toasts when offline. Any
        // exception is printed, not thrown.
        try {
            if (advertLoading) {
                boolean hasNet = host.isNetworkAvailable();
                if (canRefresh && hasNet) {
                    refreshData();
                }
            } else {
                boolean hasNet = host.isNetworkAvailable();
                if (canRefresh && hasNet && System.currentTimeMillis() - lastRefreshMillis > 0) {
                    refreshData();
                } else {
                	finishRefresh();
                    if (!hasNet) {
                        NetworkUtils.showToast(context, R.string.coolyou_network_connect_fail);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        boolean hasNet = host.isNetworkAvailable();

        // Needs no request in flight, a further page and network. Example: page 2 of 5 becomes
        // page 3 and is fetched as a forced load; on page 5 of 5, or with a single page, only the
        // spinners stop.
        if (canRefresh && pageIndex < totalPages && totalPages != 1 && hasNet) {
        	showLoadingMore();
            pageIndex++;
            // clean=true also sets hasCachedData, so if this load ends in onLoadFinished(false) it
            // toasts instead of replacing the list with the failure layout.
            loadThreadList(true, false);
            canRefresh = false;
        } else {
        	finishRefresh();
            if (!hasNet) {
                NetworkUtils.showToast(context, R.string.coolyou_network_connect_fail);
            }
        }
    }

    void bindAdvert(ArrayList<Contact> adverts) {
        // A null or empty argument keeps the current contacts, so a failed advert load redraws the
        // last ones; a non-empty list replaces them and is cached.
        if (this.advertData == null) {
            this.advertData = new HomeData();
        }

        if (adverts != null && adverts.size() > 0) {
            advertData.contacts = adverts;
            cacheAdvert(advertData, advertCacheKey);
        }

        ArrayList<Contact> list = (ArrayList<Contact>) this.advertData.contacts;
        int size = list.size();
        // Removes contacts with a blank id or name2 in place; stepping i back rechecks the element
        // that shifted into the slot. This edits advertData.contacts itself, so both gallery
        // listeners index the filtered list.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isBlank(list.get(i).id) || StringUtils.isBlank(list.get(i).name2)) {
                list.remove(i);
                size--;
                i--;
            }
        }

        // Views are looked up on each bind, and the adapter, dots and listeners are rebuilt from
        // scratch.
        this.gallery = (GuideGallery) advertLayout.findViewById(R.id.image_wall_gallery);
        gallery.setScrollCallbacks(this, pageHandler);


        AdvertAdapter adapter = new AdvertAdapter(list, this.context);
        gallery.setAdapter(adapter);
        
        TextView textView = (TextView) advertLayout.findViewById(R.id.advert_common);
        pointLayout = (LinearLayout) advertLayout.findViewById(R.id.gallery_point_linear);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(3, 3, 3, 3);
        pointLayout.removeAllViews();
        // One dot per advert, with the first drawn as selected.
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this.context);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.coolyou_yl_advert_select);
            } else {
                imageView.setBackgroundResource(R.drawable.coolyou_yl_advert_unselect);
            }
            pointLayout.addView(imageView, layoutParams);
        }

        gallery.setOnItemClickListener(new ItemClickListener(this));
        gallery.setOnItemSelectedListener(new ItemSelectListener(this, textView));

        // Restarts the auto-scroll timer for the new gallery.
        restartAutoScroll();
    }
}
