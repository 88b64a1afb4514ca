/*
 * Lists collected threads in an XListView with pull refresh, paging and an edit mode. onCreate
 * builds the views, calls showProgress (which starts a CollectLoadTask through loadThreads) and
 * registers a receiver for the cancel-collect broadcast; onDestroy unregisters it. Responses reach
 * onResult, which parses them into collectList and posts 200 or 201 to asyncHandler; onError posts
 * 202. onThreadsLoaded merges a batch into threadListData, feeds the adapter and sets the footer.
 * canLoadMore, currentPage and totalPages are shared by the refresh and paging callbacks, and they
 * stop onLoadMore from requesting another page before onThreadsLoaded runs.
 */
package com.briteza.android.bbs.personal;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.SearchPage;
import com.briteza.android.bbs.model.SearchThread;
import com.briteza.android.bbs.post.PostRequestSender;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.HttpRequester;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.ResponseListener;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.TitleBarListener;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class myCollectActivity extends BaseActivity implements
		ResponseListener, TitleBarListener, XListViewListener {
	/**
	 * Used only by the Log.d call in onThreadsLoaded.
	 */
	private static String logTag = "myThreadActivity";

	/**
	 * Built once, when the class loads, from AppUtils.getBaseUrl().
	 */
	static final String apiUrl = AppUtils.getBaseUrl()
			+ "apkapi/getthreadlist.php?";
	static int pageSize = 10;
	private String refreshTime;
	/**
	 * Millisecond clock time of the last pull refresh that started a load. onPullRefresh compares
	 * it with the current time.
	 */
	private long lastRefreshTime;
	PostRequestSender postHelper;
	String title;
	public AppState appInstance;
	XListView listView;
	/**
	 * Merged, deduplicated page data that the adapter shows. Its pageTotal field holds the current
	 * page number, not a page count.
	 */
	SearchPage threadListData;
	private LinearLayout footerLayout;
	private LinearLayout progressLayout;
	private LinearLayout failLayout;
	private LinearLayout emptyLayout;
	private GifView footerGif;
	private Toast toast;
	private TitleBar titleBar;
	private GifView loadingGif;
	private TextView footerText;
	private TextView emptyText;
	HttpRequester dataHelper;
	private CollectLoadTask loadTask;
	MyThreadListAdapter adapter;
	/**
	 * Receives the threads parsed in onResult. It is cleared on pull refresh, and
	 * onRightButtonClick uses it to decide whether there is anything to edit.
	 */
	public ArrayList<SearchThread> collectList = new ArrayList<SearchThread>();

	/**
	 * Cleared when a refresh or page load starts and set again in onThreadsLoaded.
	 */
	private boolean canLoadMore = true;

	String type = "favorite";
	int currentPage = 1;
	private int totalPages = 1;
	private boolean editMode = false;
	Handler uiHandler = new Handler();
	/**
	 * Created during construction, so CollectHandler handles the codes from onResult and onError
	 * on the thread that built the activity.
	 */
	Handler asyncHandler = new CollectHandler(this);

	private BroadcastReceiver cancelReceiver = new CancelCollectReceiver(this);

	/**
	 * Called from onCreate after the first load has been started. The receiver listens for the
	 * single cancel-collect action.
	 */
	private void registerCancelReceiver() {
		if (cancelReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			if (intentFilter != null) {
				intentFilter.addAction("com.yulong.android.coolyou.canclecollect");
				registerReceiver(this.cancelReceiver, intentFilter);
			}
		}
	}

	/**
	 * Setting the field to null after unregistering makes any later call do nothing, instead of
	 * unregistering the receiver a second time.
	 */
	private void unregisterCancelReceiver() {
		if (this.cancelReceiver != null) {
			unregisterReceiver(this.cancelReceiver);
			this.cancelReceiver = null;
		}
	}

	/**
	 * Hides the fail and empty panels and shows the progress panel before starting the load.
	 */
	final void showProgress() {
		this.failLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.GONE);
		this.progressLayout.setVisibility(View.VISIBLE);
		loadThreads();
	}

	private void showFooterLoading() {
		this.footerLayout.setVisibility(View.VISIBLE);
		this.footerGif.setVisibility(View.VISIBLE);
		this.footerText.setVisibility(View.VISIBLE);
		this.footerText.setText(getString(R.string.coolyou_tip_loading));
	}

	private void hideFooter() {
		this.footerLayout.setVisibility(View.GONE);
		this.footerGif.setVisibility(View.GONE);
		this.footerText.setVisibility(View.GONE);
	}

	private void showFooterEnd() {
		this.footerLayout.setVisibility(View.VISIBLE);
		this.footerGif.setVisibility(View.GONE);
		this.footerText.setVisibility(View.VISIBLE);
		this.footerText
				.setText(getString(R.string.coolyou_xlistview_footer_endmore));
	}

	/**
	 * Stops both the pull-refresh and the load-more indicators, then stamps the list with the
	 * current time string.
	 */
	private void finishRefresh() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.refreshTime = AppUtils.getCurrentTimeString();
		this.listView.setRefreshTime(this.refreshTime);
	}

	/**
	 * Appends each entry that SearchThread.parseSearchThread accepts and returns the array length,
	 * not the number of entries added. A 10-entry array with 2 bad entries returns 10 and adds 8.
	 * A null threadList parses nothing and returns 0.
	 */
	public int parseThreads(JSONArray messageJson,
			ArrayList<SearchThread> threadList) throws JSONException {
		int jsonLength = 0;
		if ((threadList != null)) {
			jsonLength = messageJson.length();
			for (int i = 0; i < messageJson.length(); i++) {
				JSONObject threadJson = messageJson.getJSONObject(i);

				try {
					SearchThread threadInfo = SearchThread
							.parseSearchThread(threadJson);

					if (threadInfo != null) {
						threadList.add(threadInfo);
					}
				} catch (JSONException ex) {
					// entries that fail to parse are skipped
				}
			}
		}
		return jsonLength;
	}

	/**
	 * Reuses one Toast, so a new call replaces the text of the current toast instead of queuing
	 * another.
	 */
	public void showToast(String text) {
		if (this.toast == null) {
			this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(text);
			this.toast.setDuration(Toast.LENGTH_SHORT);
		}
		this.toast.show();
	}

	public void onThreadsLoaded(ArrayList<SearchThread> threads) {
		hideLoadingViews();
		canLoadMore = true;
		// threadListData is created on first use. If its threads list is null, the method returns
		// after hiding the loading panels, with no adapter update or footer change.
		if (this.threadListData == null) {
			threadListData = new SearchPage();
		}

		if (this.threadListData.threads == null) {
			return;
		}

		if ((threads != null) && (threads.size() > 0)) {
			Log.d(logTag,
					"mThreadInfoList request  count:" + threads.size());
			// The page count is read from the first thread's pageTotal string; for example, "3"
			// makes totalPages 3.
			totalPages = Integer.valueOf(threads.get(0).pageTotal);
			threadListData.setPage(totalPages);
			// Incoming threads whose tid is already present are dropped. With tids 1 and 2 held
			// and 2 and 3 arriving, only 3 is added.
			if (this.threadListData.threads.size() > 0) {
				for (int m = 0; m < threads.size(); m++) {
					boolean addFlag = true;
					for (int n = 0; n < threadListData.threads.size(); n++) {
						if (this.threadListData.threads.get(n).tid
								.equals(threads.get(m).tid)) {
							addFlag = false;
						}
					}
					if (addFlag) {
						this.threadListData.threads.add(threads.get(m));
					}
				}
			} else {
				this.threadListData.threads.addAll(threads);
			}
			// pageTotal records the page just loaded. The next two lines copy the page count and
			// the current page back into the fields.
			threadListData.pageTotal = currentPage;
		}

		totalPages = threadListData.getPage();
		currentPage = threadListData.pageTotal;

		if (this.adapter == null) {
			this.adapter = new MyThreadListAdapter(this,
					this.threadListData.threads, this.asyncHandler);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.setThreads(this.threadListData.threads);
			this.adapter.notifyDataSetChanged();
		}

		// The end footer shows when there is at most one page or the last page is loaded;
		// totalPages 3 with currentPage 3 shows it.
		if ((totalPages <= 1) || (currentPage >= totalPages)) {
			showFooterEnd();
		}
		finishRefresh();
	}

	@Override
	public void onResult(String json) {
		// The literal text "null" means no data and posts 201. Other non-empty text is parsed as a
		// JSON array into collectList before 200 is posted. A parse failure posts nothing.
		if (json.equals("null")) {
			AppUtils.sendMessageWhat(this.asyncHandler, 201);
		} else if (!(json.equals("")) && json != null) {
			try {
				parseThreads(new JSONArray(json), this.collectList);
				AppUtils.sendMessageWhat(this.asyncHandler, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showFailState() {
		this.titleBar.setTitleRightIconVisitable(View.INVISIBLE);
		this.progressLayout.setVisibility(View.GONE);
		this.failLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLeftButtonClick() {
		finish();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRightButtonClick() {
		// Edit mode toggles only when collectList has entries. The title icon switches between
		// coolyou_edit and coolyou_disedit, and the adapter redraws in the new mode.
		if (this.collectList.size() > 0) {
			if (editMode == false) {
				this.titleBar.setTitleRightIcon(getResources().getDrawable(
						R.drawable.coolyou_disedit));
				editMode = true;
			} else {
				this.titleBar.setTitleRightIcon(getResources().getDrawable(
						R.drawable.coolyou_edit));
				editMode = false;
			}

			if (this.adapter != null) {
				this.adapter.setEditMode(editMode);
				this.adapter.notifyDataSetChanged();
			}
		} else {
			showToast(getResources().getString(R.string.coolyou_collect_disenable));
		}
	}

	@Override
	public void onTitleClick() {
		this.listView.setSelection(0);
	}

	public void hideLoadingViews() {
		this.progressLayout.setVisibility(View.GONE);
		this.failLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPullRefresh() {
		hideFooter();
		boolean netIsAvailable = appInstance.isNetworkAvailable();
		// A refresh starts only when the network is up and either canLoadMore is set or more than
		// one page is known. The time check passes whenever the clock has moved past the last
		// refresh.
		if (((canLoadMore) || (totalPages > 1)) && netIsAvailable
				&& (System.currentTimeMillis() - this.lastRefreshTime > 0L)) {
			this.lastRefreshTime = System.currentTimeMillis();
			// Both lists are emptied and the page is reset to 1 before loading, so the fresh first
			// page is not deduplicated against old rows.
			if (this.collectList != null) {
				this.collectList.clear();
			}
			if ((this.threadListData != null)
					&& (this.threadListData.threads != null)) {
				this.threadListData.threads.clear();
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
			}
			currentPage = 1;
			loadThreads();
			// Stays false until onThreadsLoaded, so onLoadMore cannot request page 2 during the
			// refresh.
			canLoadMore = false;
			this.listView.startRefresh();
		} else {
			// When no refresh starts, the indicators stop at once; the network toast appears only
			// when offline.
			showFooterEnd();
			finishRefresh();
			if (!netIsAvailable) {
				NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
			}
		}
	}

	@Override
	public void onLoadMore() {
		boolean netIsAvailable = appInstance.isNetworkAvailable();
		// The next page is fetched only while pages remain, the network is up, and no refresh or
		// page load is pending.
		if ((currentPage < totalPages) && (totalPages != 1) && netIsAvailable) {
			if (this.canLoadMore) {
				showFooterLoading();
				this.currentPage += 1;
				loadThreads();
				// onThreadsLoaded allows the next load again, so a second stop at the end waits for
				// this page.
				this.canLoadMore = false;
			}
		} else {
			finishRefresh();
			if (!netIsAvailable) {
				NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
			}
		}
	}

	@Override
	public void onError() {
		// Network errors become code 202 on asyncHandler.
		AppUtils.sendMessageWhat(this.asyncHandler, 202);
	}

	/**
	 * 没有获取到数据，显示给用户一个提示
	 * */
	public void showNoDataState() {
		this.titleBar.setTitleRightIconVisitable(View.INVISIBLE);
		this.progressLayout.setVisibility(View.GONE);
		this.failLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.VISIBLE);
	}

	public void loadThreads() {
		if (this.appInstance.isNetworkAvailable()) {
			// A still-running earlier task is cancelled with interrupt before the new one starts.
			// When offline, the fail panel is shown and no task starts.
			if ((this.loadTask != null)
					&& (this.loadTask.isCancelled() == false)) {
				this.loadTask.cancel(true);
				this.loadTask = null;
			}
			loadTask = new CollectLoadTask(this);
			loadTask.execute(new Void[0]);
		} else {
			showFailState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_mythreadactivity);
		emptyText = (TextView) findViewById(R.id.reloading_nodata_tip);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleBarIconLister(this);
		titleBar.setTitleText(getResources().getString(
				R.string.coolyou_mycollection));
		titleBar.setTitleRightIcon(getResources().getDrawable(
				R.drawable.coolyou_edit));
		emptyText
				.setText(R.string.coolyou_mycollection_nodata);
		appInstance = AppState.getInstance();

		loadingGif = (GifView) findViewById(R.id.gif);
		loadingGif.setMovieResource(R.raw.test);
		listView = (XListView) findViewById(R.id.mythread_list);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setOnScrollListener(new CollectScrollListener(this));
		// The footer is inflated without a parent and added to the list below. showFooterLoading,
		// showFooterEnd and hideFooter toggle it together with its gif and text.
		footerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.coolyou_loadingdataview, null);
		footerGif = (GifView) footerLayout.findViewById(R.id.loading_datamore);
		footerGif.setMovieResource(R.raw.coolyou_loading);

		footerText = (TextView) footerLayout.findViewById(R.id.loading_text);
		progressLayout = (LinearLayout) findViewById(R.id.loading_dataprogress);
		failLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
		emptyLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_nodata);
		emptyLayout.setOnClickListener(new CollectClickListener(this));
		failLayout.setOnClickListener(new CollectClickListener(this));
		listView.addFooterView(footerLayout);
		// Runs only after every panel is bound, because showProgress changes their visibility and
		// starts the first load.
		showProgress();
		registerCancelReceiver();
	}
	
	@Override
	protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so it does not outlive the
        // activity.
        unregisterCancelReceiver();
        super.onDestroy();
    }
}
