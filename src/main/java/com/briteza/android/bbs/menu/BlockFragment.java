/*
 * Shows the user's blocked-forum list in a pull-to-refresh list. It serves a cached copy stored
 * under the key "blocklist" and fetches from the network when that copy is older than five minutes
 * or a refresh is pulled. loadData chooses between cache and network, while setBlockedForums and
 * showLoadResult update the list and switch between the loading, failure and list views. The
 * needsRefresh flag is cleared when a fetch starts and set again once a result is shown, so
 * onPullRefresh does not start another load until then. onCreateView must run first, because every
 * other method uses the views it wires up.
 */
package com.briteza.android.bbs.menu;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.sector.HotPostListAdapter;
import com.briteza.android.bbs.sector.HotPostLoader;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.io.Serializable;
import java.util.ArrayList;

public class BlockFragment extends BaseFragment2 implements PullCallback, XListViewListener {

	private LinearLayout loadingLayout;
	private LinearLayout failLayout;
	private LinearLayout footerLayout;
	private LinearLayout headerLayout;
	private ArrayList<ForumInfo> blockedForums;

	private TextView footerText;
	private GifView footerGif;
	private ImageView noNetImage;
	private String refreshTime;
	/**
	 * Cleared when a fetch starts and set again by showLoadResult; onPullRefresh only starts a new
	 * load while it is true.
	 */
	private boolean needsRefresh = true;

	/**
	 * Chooses how showLoadResult reports a failure: a toast when a list is already on screen, the
	 * full-screen failure views otherwise.
	 */
	private boolean hasCache;
	private final String cacheKey = "blocklist";
	private XListView listView;
	HotPostLoader sectorLoader;
	/**
	 * Set by refresh and compared against the clock in onPullRefresh.
	 */
	private long lastLoadTime;

	/**
	 * When true, onPullRefresh skips the elapsed-time check; it starts out false.
	 */
	boolean alwaysRefresh = false;
	public BlockFragment() {
		super();
	}

	static String blockUrl = AppUtils.getBaseUrl()+"apkapi/blockforums.php?mod=blockforumnew";
	ListMessageHandler refreshHandler;
	HotPostListAdapter adapter;

	/**
	 * Listens for the two news-alarm actions; registered in onCreateView and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver mReceiver = new NewsAlarmReceiver2(this);

	private void registerNewsReceiver() {
		if (mReceiver != null) {
			IntentFilter filter = new IntentFilter();
			if (filter != null) {
				filter.addAction("com.yulong.android.coolyou.newsalarm");
				filter.addAction("com.yulong.android.coolyou.canclenewsalarm");
				context.registerReceiver(mReceiver, filter);
			}
		}
	}

	private void unregisterNewsReceiver() {
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			// Nulling the receiver turns a second unregister call into a no-op, since
			// unregistering the same receiver twice throws IllegalArgumentException.
			mReceiver = null;
		}
	}
	
	private SectorLoadTask fetchTask;
	private View.OnClickListener listener = new RetryClickListener(this);

	private Handler handler;
	/**
	 * First load after the views exist: tries the cache first, without forcing the network, and
	 * shows progress if a fetch is needed.
	 */
	final void initLoad() {
		loadData(false, true);
	}

	/**
	 * The time is taken before the load starts, so onPullRefresh measures the gap from the start of
	 * the last load.
	 */
	private void refresh() {
		lastLoadTime = System.currentTimeMillis();

		loadData(true, false);
		needsRefresh = false;
		listView.startRefresh();
	}

	private void showLoading() {
		failLayout.setVisibility(View.GONE);
		noNetImage.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}
	private void hideFooter() {
		footerLayout.setVisibility(View.GONE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		refreshTime = AppUtils.getCurrentTimeString();
		listView.setRefreshTime(refreshTime);
	}

	/**
	 * Does nothing for an empty list, so the adapter is only created once there is at least one
	 * forum to show.
	 */
	final void refreshAdapter() {
		if (blockedForums.size() > 0) {
			if (adapter == null) {
				adapter = new HotPostListAdapter(context, blockedForums, refreshHandler);

				listView.setAdapter(adapter);

			} else {
				adapter.setItems(blockedForums);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The PullCallback completion is handled exactly like a pulled refresh.
	 */
	@Override
	public void onComplete() {
		onPullRefresh();
	}
	
	/**
	 * With a non-null list, replaces the contents in place, writes them to the cache and clears
	 * the status views. With null, only binds the current blockedForums to the adapter, as
	 * loadData does after reading the cache. Either way the pull header is stopped and stamped
	 * with the current time.
	 */
	public void setBlockedForums(ArrayList<ForumInfo> forums) {
		if (blockedForums == null) {
			// Created on first use so that a null argument still leaves a list to bind to the
			// adapter.
			blockedForums = new ArrayList<ForumInfo>(); 
		}
		if (blockedForums != null) {
			if (forums != null) {
				blockedForums.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				blockedForums.addAll(forums);
				saveCache(blockedForums, cacheKey);				
				showLoadResult(true);
				
			}
			if (adapter == null) {
				adapter = new HotPostListAdapter(context, blockedForums, refreshHandler);
				
				listView.setAdapter(adapter);
				
			} else {
				adapter.setItems(blockedForums);
				adapter.notifyDataSetChanged();
			}

			finishRefresh();
		}
		
	}
	
	public void saveCache(ArrayList<ForumInfo> forums, String key) {
		if (forums != null) {
			cacheHelper.writeObject(forums, key);
		}
	}
	
	/**
	 * Used after cached content is shown. When online and the cache entry is older than 5 * 60 *
	 * 1000 = 300000 ms, a new SectorLoadTask is started. Otherwise the cached data stands and
	 * showLoadResult(true) clears the status views.
	 */
	public void fetchData(boolean isOnline) {
		if (isOnline && cacheHelper.isExpired(cacheKey, 5 * 60 * 1000)) {
			needsRefresh = false;

			// Only one fetch task is kept: a running one is cancelled before the new one replaces
			// it.
			if (fetchTask != null && !fetchTask.isCancelled()) {
				fetchTask.cancel(true);
				fetchTask = null;
			}
			fetchTask = new SectorLoadTask(this);
			fetchTask.execute();
		} else {
			showLoadResult(true);
		}
	}
	
	/**
	 * Like fetchData, but a true fromNetwork forces the fetch regardless of cache age. When
	 * nothing is started, it changes no view and leaves needsRefresh as it was.
	 */
	public void loadIfStale(boolean fromNetwork, boolean isOnline) {
		if (isOnline
				&& (cacheHelper.isExpired(cacheKey, 5 * 60 * 1000) || fromNetwork)) {
			needsRefresh = false;

			if (fetchTask != null && !fetchTask.isCancelled()) {
				fetchTask.cancel(true);
				fetchTask = null;
			}
			fetchTask = new SectorLoadTask(this);
			fetchTask.execute();
		}

	}
	
	/**
	 * Ends the loading state: hides the progress view, removes the placeholder header added in
	 * onCreateView and enables pull-to-refresh. On success it drops any pending message 10001 from
	 * refreshHandler. On failure it stops the pull header and shows either a toast or the failure
	 * views, depending on hasCache.
	 */
	public void showLoadResult(boolean result) {
		needsRefresh = true;
		loadingLayout.setVisibility(View.GONE);
		listView.removeHeaderView(headerLayout);
		listView.setPullRefreshEnable(true);
		hideFooter();
		if (result) {
			if (refreshHandler != null
					&& refreshHandler.hasMessages(10001)) {
				refreshHandler.removeMessages(10001);
			}
			failLayout.setVisibility(View.GONE);
			noNetImage.setVisibility(View.GONE);
		} else {
			finishRefresh();
			if (hasCache) {
				NetworkUtils.showToast(context,
						R.string.coolyou_http_get_entity_error);
			} else {
				failLayout.setVisibility(View.VISIBLE);
				noNetImage.setVisibility(View.VISIBLE);
			}
			
		}
	}
	/**
	 * With fromNetwork true, goes straight to loadIfStale with hasCache set, so a failure is
	 * reported by a toast over the current list. Otherwise the cache is read. A non-empty list is
	 * shown at once and refetched only if stale. An empty or missing cache shows the failure views
	 * when offline, or else forces a fetch. Example: first launch, online, no cache gives an empty
	 * blockedForums, hasCache false, the progress view, and a started fetch.
	 */
	public void loadData(boolean fromNetwork, boolean isShowProgress) {
		boolean isOnline = cacheHelper
				.isNetworkAvailable();

		if (fromNetwork) {
			if (isShowProgress) {
				showLoading();
			}
			hasCache = true;			
			loadIfStale(fromNetwork, isOnline);
		} else {
			Serializable cache = cacheHelper.readObject(cacheKey);
			if (cache != null && cache instanceof ArrayList<?>) {
				// Only the ArrayList type is checked here; the element type is not, so the cast is
				// unchecked.
				blockedForums = (ArrayList<ForumInfo>) cache;
			} else {
				blockedForums = null;
			}

			if (blockedForums != null && (blockedForums == null || blockedForums.size() != 0)) {
				// Null means: bind the list just read from the cache without writing it back.
				setBlockedForums(null);
				hasCache = true;
				fetchData(isOnline);					
			} else {
				blockedForums = new ArrayList<ForumInfo>();
				hasCache = false;
				if (!isOnline) {
					showLoadResult(false);
				} else {
					if (isShowProgress) {
						showLoading();
					}
					// !fromNetwork is true on this path, so the fetch is forced even if the cache
					// timestamp has not expired.
					loadIfStale(! fromNetwork, isOnline);					
				}
			}

		}
		
		// The offline toast is shown on every path, in addition to any failure view.
		if (!isOnline) {
			NetworkUtils.showToast(context,R.string.coolyou_network_connect_fail);
		}
	}

	@Override
	public void scrollToTop() {
		listView.setSelection(0);
	}

	@Override
	public void onPullRefresh() {
		try {
			boolean isOnline = cacheHelper
					.isNetworkAvailable();
			
			if (alwaysRefresh) {
				if (needsRefresh && isOnline) {
					refresh();
				}
			} else if (needsRefresh && isOnline) {
				// Any positive gap passes. For example, a last load at 1000 ms and a current time
				// of 1500 ms give 500, which refreshes; only a clock at or before lastLoadTime
				// skips.
				long gap = System.currentTimeMillis() - lastLoadTime;
				if (gap > 0) {
					refresh();
				} else {
					finishRefresh();
					if (!isOnline) {
						NetworkUtils.showToast(context,R.string.coolyou_network_connect_fail);
					}
				}
			} else {
				finishRefresh();
				if (!isOnline) {
					NetworkUtils.showToast(context,R.string.coolyou_network_connect_fail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("BlockFragment", "HomeFragment onCreate!");
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("BlockFragment", "HomeFragment onCreateView!");
		View view = inflater.inflate(R.layout.coolyou_activity_recommend, container, false);

		listView = (XListView) view.findViewById(R.id.hotpost_content);
		// Pull-refresh and load-more both start disabled; showLoadResult switches pull-refresh on
		// once the first load settles.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		refreshHandler = new ListMessageHandler(this);

		loadingLayout= (LinearLayout) view.findViewById(R.id.loading_dataprogress);
		GifView gif1= (GifView) view.findViewById(R.id.gif);
		gif1.setMovieResource(R.raw.test);
		failLayout= (LinearLayout) view.findViewById(R.id.loading_dataprogress_fail);

		failLayout.setOnClickListener(listener);

		noNetImage = (ImageView) view.findViewById(R.id.no_net_notice);

		noNetImage.setOnClickListener(listener);

		// The footer and header are inflated from the same loading layout. The header is a
		// placeholder during the first load and is removed in showLoadResult; hideFooter hides the
		// footer.
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		footerLayout= (LinearLayout) mInflater.inflate(
				R.layout.coolyou_loadingdataview, null);
		footerGif = (GifView) footerLayout.findViewById(R.id.loading_datamore);
		footerGif.setMovieResource(R.raw.coolyou_loading);
		footerText = (TextView) footerLayout.findViewById(R.id.loading_text);
		LayoutInflater hInflater = getActivity().getLayoutInflater();
		headerLayout= (LinearLayout) hInflater.inflate(
				R.layout.coolyou_loadingdataview, null);

		listView.addHeaderView(headerLayout);
		listView.addFooterView(footerLayout);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnTouchListener(new TouchDismissListener(this));
		// Loading starts here rather than in onCreate because it needs the views found above.
		initLoad();
		registerNewsReceiver();

		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterNewsReceiver();
		// Cancelling the fetch and clearing the handler queues keeps late results and queued
		// messages from reaching a destroyed fragment.
		if (fetchTask != null && !fetchTask.isCancelled()) {
			fetchTask.cancel(true);
			fetchTask = null;
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
			adapter = null;
		}

		if (blockedForums != null) {
			blockedForums.clear();
			blockedForums = null;
		}
		if (refreshHandler != null) {
			refreshHandler.removeCallbacksAndMessages(null);	
		}
		
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);	
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}		
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

}
