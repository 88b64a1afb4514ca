/*
 * Lets the user pick friends to mention from a paged list, with recently mentioned friends loaded
 * from a cache and shown first. onCreate reads the cached recent list, binds the views and calls
 * showProgress, which starts an AtFriendLoadTask through loadFriends. Loaded pages are shown
 * through showFriendList (adapter in search mode) or appendFriendList (normal mode). Both merge
 * pages into friendPageState.friends by user name and feed one FriendListAdapter. currentPage,
 * totalPages and hasMore gate pull-to-refresh and load-more, and saveRecentFriends folds the
 * adapter's selections into the recent list and writes it back under friendCacheKey.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.model.AtFriendList;
import com.briteza.android.bbs.model.FanProfile;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class AtFriendActivity extends BaseActivity implements XListViewListener {

	/**
	 * Snapshot of the adapter's ticked entries, refreshed in appendFriendList so ticks can be
	 * reapplied after the list is rebuilt.
	 */
	public ArrayList<FanProfile> selectedList;

	/**
	 * Recently mentioned friends, loaded from the cache in onCreate; saveRecentFriends prepends
	 * new picks and holds the list at five once it has reached five.
	 */
	public ArrayList<FanProfile> recentFriends;

	public Set<String> selectedNames;

	FriendListAdapter friendAdapter;

	FriendListLoader attachHelper;

	private String lastRefreshTime;

	private Handler handler = new AtFriendHandler(this);

	XListView friendList;

	private LinearLayout loadingFooter;

	private GifView loadingGif;

	private TextView loadingText;

	TextView bottomText;

	/**
	 * Accumulated entries of every loaded page plus the page counters; created lazily by whichever
	 * show method runs first.
	 */
	private AtFriendList friendPageState;

	/**
	 * Only reaches the adapter when the adapter is first constructed; later calls change the field
	 * but not the adapter.
	 */
	private boolean showCheckBoxes;

	private TitleBar titleBar;

	public Context context;

	public AppState appContext;

	final static String ATFRIEND_URL = AppUtils.getBaseUrl()
			+ "apkapi/getatuser_new.php";

	/**
	 * Stamped each time onPullRefresh actually starts a request.
	 */
	private long lastRequestTime;

	com.briteza.android.bbs.model.AtFriendHandler uiHandler;

	/**
	 * Key under which recentFriends is saved and loaded through AppState.
	 */
	private String friendCacheKey = "mycontactlist";

	/**
	 * One-based page index: reset to 1 by pull refresh, incremented by onLoadMore before the
	 * request is sent.
	 */
	int currentPage = 1;

	private int totalPages = 1;

	/**
	 * Cleared as soon as a request is sent and set again when a page is displayed, so a second
	 * load cannot start while one is in flight.
	 */
	private boolean hasMore = true;

	static int pageSize = 10;

	private AtFriendLoadTask loadTask;

	/**
	 * When true, showFriendList replaces the whole list with the incoming page; onLoadMore clears
	 * it.
	 */
	boolean isRefresh;

	LinearLayout progressLayout;

	LinearLayout failLayout;

	LinearLayout noDataLayout;

	LinearLayout bottomLayout;

	private TextView emptyTip;

	public StringBuilder builder = null;

	public String cachedText = null;

	private ImageView searchButton;

	EditText searchText;

	String searchKey = null;

	/**
	 * Number of recent friends read at creation; the adapter receives it as the boundary between
	 * the recent block and the rest, and appendFriendList highlights the entry at this index.
	 */
	private int recentCount = 0;

	// ======================UTILS==================================
	private void initTitleBar() {
		// The right-hand confirm icon is handled by FriendSelectListener.
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleRightIcon(getResources().getDrawable(
				R.drawable.coolyou_selecte_confirm));
		titleBar.setTitleText(getResources().getString(
				R.string.coolyou_selectfriend));
		titleBar.setTitleBarIconLister(new FriendSelectListener(this));
	}

	/**
	 * Hides the error and empty panels and starts the first load behind the progress panel.
	 */
	final void showProgress() {
		failLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		loadFriends(false);
	}

	private void showLoadingMore() {
		loadingFooter.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText(getString(R.string.coolyou_tip_loading));
	}

	/**
	 * Keeps the footer visible but swaps the loading animation for the end-of-list text.
	 */
	private void showEndMore() {
		loadingFooter.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.GONE);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText(getString(R.string.coolyou_xlistview_footer_endmore));
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current time.
	 */
	private void finishRefresh() {
		friendList.stopRefresh();
		friendList.stopLoadMore();
		lastRefreshTime = AppUtils.getCurrentTimeString();
		friendList.setRefreshTime(lastRefreshTime);
	}

	private void hideFooter() {
		loadingFooter.setVisibility(View.GONE);
		loadingGif.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}

	public String joinNames(ArrayList<FanProfile> fans) {
		String frname = "";
		for (FanProfile fan : fans) {
			frname += "@" + fan.userName + " ";
			Log.e("frname", frname);
		}
		return frname;
	}

	public void showFriendList(ArrayList<FanProfile> friends, int pagetotal) {
		showListView(true);
		hasMore = true;
		showCheckBoxes = true;
		// When isRefresh is set, the list is replaced first; the name check below then finds every
		// incoming entry already present, so nothing is added twice.
		if (friendPageState == null) {
			friendPageState = new AtFriendList();
		}
		if (isRefresh) {
			totalPages = pagetotal;
			friendPageState.setPage(totalPages);
			friendPageState.friends.clear();
			friendPageState.friends.addAll(friends);
		}
		if (friends != null) {
			totalPages = pagetotal;
			friendPageState.setPage(totalPages);
			// Each incoming friend is appended only when no existing entry has the same userName,
			// so overlapping pages never duplicate entries.
			if (friendPageState.friends.size() > 0) {
				for (int i = 0; i < friends.size(); i++) {
					boolean isadd = true;
					for (int j = 0; j < friendPageState.friends.size(); j++) {
						if (friendPageState.friends.get(j).userName
								.equals(friends.get(i).userName)) {
							isadd = false;
							break;
						}
					}
					if (isadd) {
						friendPageState.friends.add(friends.get(i));
					}
				}
			} else {
				friendPageState.friends.addAll(friends);
			}
			// pageTotal is used to hold the current page number; totalPages and currentPage are
			// then read back from the page state.
			friendPageState.pageTotal = currentPage;
			
			 totalPages =  friendPageState.getPage();
			 currentPage =  friendPageState.pageTotal = currentPage;
			 
			if (friendPageState.friends != null)
				friendPageState.friends.get(0).highlighted = true;
				
			if (friendAdapter == null) {
					friendAdapter = new FriendListAdapter(this,
						friendPageState.friends, handler, recentCount,
						showCheckBoxes);
					friendList.setAdapter(friendAdapter);
			} else {
					friendAdapter.setItems(friendPageState.friends);
						friendAdapter.setSearchMode(true);
					friendAdapter.notifyDataSetChanged();
			}
			// Footer shows the end text when this is the last or only page; otherwise it is left
			// as it is.
			if (totalPages > 1 && currentPage < totalPages) {
			} else {
				showEndMore();
			}
			finishRefresh();
		}
	}

	public void cacheFriendList(ArrayList<FanProfile> friends, String cacheKey) {
		// A null list is skipped, so the cached list is never overwritten with nothing.
		if (friends != null) {
			appContext.saveObject(friends, cacheKey);
		}
	}

	public void showListView(boolean show) {
		if (show) {
			// Drops any pending message 50003 on uiHandler before the list is revealed.
			if (uiHandler.hasMessages(50003))
				uiHandler.removeMessages(50003);
			progressLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			friendList.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);
			friendList.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showEmptyState(boolean success, int emptyCode) {
		if (success) {
			if (uiHandler.hasMessages(50003))
				uiHandler.removeMessages(50003);
			progressLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
		} else {
			progressLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
			friendList.setVisibility(View.GONE);
			// Code 1 shows the no-friends text and code 2 the no-search-result text; any other
			// code keeps the previous text.
			if (emptyCode == 1) {
				emptyTip.setText(R.string.coolyou_no_friend);
			} else if (emptyCode == 2) {
				emptyTip.setText(R.string.coolyou_no_search_outcome);
			}
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	public void appendFriendList(ArrayList<FanProfile> friends, int pagetotal) {
		showListView(true);
		bottomText.setText(getResources().getString(
				R.string.coolyou_num_zero_atfriend));
		hasMore = true;
		showCheckBoxes = false;
		if (friendPageState == null) {
			friendPageState = new AtFriendList();
		}
		if (friendPageState.friends != null) {

			if (friends != null) {
				totalPages = pagetotal;
				friendPageState.setPage(totalPages);

				// Removes from the incoming page the first entry matching each recent friend, so
				// recent friends appear only in the top block.
				if (recentFriends != null) {
					for (int j = 0; j < recentFriends.size(); j++) {
						for (int i = 0; i < friends.size(); i++) {
							if (friends.get(i).userName
									.equals(recentFriends.get(j).userName)) {
								friends.remove(i);
								break;
							}
						}
					}
				}
				if (friendPageState.friends.size() > 0) {
					// Clears every existing highlight before merging, so only the markers set
					// below remain.
					for (int i = 0; i < friendPageState.friends.size(); i++) {
						friendPageState.friends.get(i).highlighted = false;
					}
					for (int i = 0; i < friends.size(); i++) {
						boolean isadd = true;
						for (int j = 0; j < friendPageState.friends.size(); j++) {
							if (friendPageState.friends.get(j).userName
									.equals(friends.get(i).userName)) {
								isadd = false;
								break;
							}
						}
						if (isadd) {
							friendPageState.friends.add(friends.get(i));
						}
					}
				} else {
					friendPageState.friends.addAll(friends);
				}
				// On page 1 the recent block is inserted at the front, then index 0 and index
				// recentCount are highlighted. Example: 3 recent friends and a page of 10
				// containing one of them give 3 + 9 entries with highlights at 0 and 3.
				if (recentFriends != null) {
					if (currentPage == 1)
						friendPageState.friends.addAll(0, recentFriends);
					if (friendPageState.friends.size() > recentCount)
						friendPageState.friends.get(recentCount).highlighted = true;
					friendPageState.friends.get(0).highlighted = true;
				}
				friendPageState.pageTotal = currentPage;
			}
			totalPages =  friendPageState.getPage();
			currentPage =  friendPageState.pageTotal;
			if (friendAdapter != null) {
				// Reapplies the selected flag by user name, so ticks survive the list being
				// rebuilt.
				selectedList = friendAdapter.getSelectedItems();
				for (FanProfile fan : selectedList) {
					for (int i = 0; i < friendPageState.friends.size(); i++) {
						if (fan.userName
								.equals((friendPageState.friends.get(i).userName))) {
							friendPageState.friends.get(i).selected = true;
							break;
						}
					}
				}
			}
			if (friendAdapter == null) {
				friendAdapter = new FriendListAdapter(this,
						friendPageState.friends, handler, recentCount,
						showCheckBoxes);
				friendList.setAdapter(friendAdapter);
			} else {
				friendAdapter.setMode(recentCount);
				friendAdapter.setItems(friendPageState.friends);
				friendAdapter.setSearchMode(false);
				friendAdapter.notifyDataSetChanged();
			}
			if (totalPages > 1 && currentPage < totalPages) {
			} else {
				showEndMore();
			}
			finishRefresh();
		}
	}

	public void loadFriends(boolean isPullReq) {
		boolean isConnect = appContext.isNetworkAvailable();
		if (isConnect) {
			// Cancels a running task before starting another, so at most one load task is kept.
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new AtFriendLoadTask(this);
			loadTask.execute();
		}
		if (!isConnect) {
			NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
		}
	}

	public void saveRecentFriends() {
		// Works on a copy of the selection, so removing names does not touch the adapter's list.
		ArrayList<FanProfile> selectedList = new ArrayList<FanProfile>();
		if (friendAdapter != null) {
			selectedList.addAll(friendAdapter.getSelectedItems());
		}

		if (selectedList != null) {
			if (recentFriends != null) {
				// Drops selected names that are already recent; those keep their old position
				// instead of moving to the front.
				for (int j = 0; j < recentFriends.size(); j++) {
					for (int i = 0; i < selectedList.size(); i++) {
						if (selectedList.get(i).userName
								.equals(recentFriends.get(j).userName)) {
							selectedList.remove(i);
							break;
						}
					}
				}
			}
			// Each new pick is prepended, and when the list already holds five the last (oldest)
			// entry is dropped. Example: [A,B,C,D,E] with picks [B,F] gives [F,A,B,C,D].
			for (int i = 0; i < selectedList.size(); i++) {
				if (recentFriends.size() == 5) {
					recentFriends.add(0, selectedList.get(i));
					recentFriends.remove(recentFriends.size() - 1);
				} else {
					recentFriends.add(0, selectedList.get(i));
				}
			}
			cacheFriendList(recentFriends, friendCacheKey);
		}
	}

	// ===================LISTENERS============================
	/** 刷新数据 */
	@Override
	public void onPullRefresh() {
		hideFooter();
		boolean isConnect = appContext.isNetworkAvailable();
		// Refreshes only when online and not in the state "no more pages and a single page";
		// otherwise it shows the end footer and stops the indicators.
		if (!(!hasMore && totalPages <= 1) && isConnect
				&& System.currentTimeMillis() - lastRequestTime > 0) {
			lastRequestTime = System.currentTimeMillis();
			// Clears the old entries and restarts at page 1, so the reply is merged into an empty
			// list.
			if (friendPageState != null) {
				friendPageState.friends.clear();
			}
			currentPage = 1;
			loadFriends(true);
			hasMore = false;
			friendList.startRefresh();
		} else {
			showEndMore();
			finishRefresh();
			if (!isConnect) {
				NetworkUtils.showToast(this,
						R.string.coolyou_network_connect_fail);
			}
		}
	}

	/** 载入更多 */
	@Override
	public void onLoadMore() {
		isRefresh = false;
		boolean isConnect = appContext.isNetworkAvailable();
		// Example: currentPage 2 of 3 requests page 3; at page 3 of 3 the else branch only stops
		// the indicators.
		if (currentPage < totalPages && totalPages != 1 && isConnect) {
			if (hasMore) {
				showLoadingMore();
				currentPage++;
				loadFriends(true);
				// A page that arrives allows the next load again, so a second stop at the end
				// waits for this page.
				hasMore = false;
			}
		} else {
			finishRefresh();
			if (!isConnect) {
				NetworkUtils.showToast(this,
						R.string.coolyou_network_connect_fail);
			}
		}
	}

	// ======================INITIALIZATIONS===============================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_at_friend);
		initTitleBar();
		appContext = AppState.getInstance();
		context = AtFriendActivity.this;
		bottomText = (TextView) findViewById(R.id.friendbottomlayout);
		Serializable temp = appContext.loadObject(friendCacheKey);
		// A missing cache entry or one that is not an ArrayList falls back to an empty recent
		// list.
		if (temp == null || !(temp instanceof ArrayList<?>)) {
			recentFriends = new ArrayList<FanProfile>();
		} else {
			recentFriends = (ArrayList<FanProfile>) temp;
		}
		recentCount = recentFriends.size();
		// Clears the selected and highlighted flags stored with the cached objects, so the screen
		// opens with nothing ticked.
		for (int i = 0; i < recentCount; i++) {
			recentFriends.get(i).selected = false;
			recentFriends.get(i).highlighted = false;
		}
		searchButton = (ImageView) findViewById(R.id.search_button);
		searchText = (EditText) findViewById(R.id.search_text);
		searchButton.setOnClickListener(new AtFriendClickListener(this));
		appContext = AppState.getInstance();
		uiHandler = new com.briteza.android.bbs.model.AtFriendHandler(this);
		friendList = (XListView) findViewById(R.id.mythread_list);
		friendList.setPullLoadEnable(false);
		friendList.setPullRefreshEnable(false);
		friendList.setXListViewListener(this);
		friendList.setOnScrollListener(new AtFriendScrollListener(this));
		// The footer is inflated here and added to the list below, before any adapter is set.
		loadingFooter = (LinearLayout) getLayoutInflater().inflate(
				R.layout.coolyou_loadingdataview, null);
		loadingGif = (GifView) loadingFooter.findViewById(R.id.loading_datamore);
		loadingGif.setMovieResource(R.raw.coolyou_loading);
		loadingText = (TextView) loadingFooter.findViewById(R.id.loading_text);

		/* 加载NoData的 */
		emptyTip = (TextView) findViewById(R.id.reloading_nodata_tip);
		progressLayout = (LinearLayout) findViewById(R.id.loading_dataprogress);
		GifView atGif = (GifView) findViewById(R.id.at_gif);
		atGif.setMovieResource(R.raw.test);
		failLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
		noDataLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_nodata);
		failLayout.setOnClickListener(new AtFriendRefreshListener(this));
		friendList.addFooterView(loadingFooter);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomatfriend);
		// Runs last, after every view field is bound, because the loading path and its results
		// touch those views.
		showProgress();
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
