/*
 * Shows a user's info page, with avatar, name, counts, follow state and a paged, pull-to-refresh
 * list of that user's threads. onCreate binds a list header and footer, then showLoading calls
 * requestData, which starts a LoadFansTask. onResult parses the JSON reply into resultBundle and
 * threadList and posts numeric message codes to resultHandler. showThreadList merges a page into
 * threadListModel and fills the header, while showUserInfo fills the separate no-data layout.
 * currentPage, totalPages and loadMoreEnabled are shared by onPullRefresh, onLoadMore and
 * showThreadList, and requestData cancels any task still running before starting another.
 */
package com.briteza.android.bbs.personal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.base.TitleBarActivity;
import com.briteza.android.bbs.model.ThreadItem;
import com.briteza.android.bbs.model.ThreadPage;
import com.briteza.android.bbs.square.ActivityMessageHandler;
import com.briteza.android.bbs.square.PostListAdapter;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.HttpRequester;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.ResponseListener;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FansInfomationActivity extends TitleBarActivity implements PullCallback,
		ResponseListener, XListViewListener {

	Context context;
	HttpRequester cacheHelper;

	private ActivityMessageHandler messageHandler;
	PostListAdapter adapter;

	static int PAGE_SIZE = 10;
	/**
	 * Cleared when onPullRefresh or onLoadMore starts a request and set again when showThreadList
	 * receives a non-null page, so onLoadMore does nothing while a page is pending.
	 */
	private boolean loadMoreEnabled = true;

	/**
	 * Both start at 1; totalPages comes from the count carried on each parsed item, and
	 * currentPage is advanced by onLoadMore and reset to 1 by onPullRefresh.
	 */
	private int totalPages = 1;
	int currentPage = 1;

	private XListView listView;

	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private LinearLayout loadFailLayout;
	// 底部布局
	private LinearLayout footerView;
	private TextView emptyTipText;
	private GifView loadMoreGifView;
	private LinearLayout noPeopleLayout;
	/**
	 * Zero until the first pull refresh; onPullRefresh refuses to reload while the clock has not
	 * moved past it.
	 */
	private long lastRefreshTime;
	private ImageView headImage;
	private TextView nameText;
	private ImageView myHeadImage;
	private TextView myNameText;
	private TextView followingText;
	private TextView fansCountText;
	private TextView visitorCountText;
	// ---------loading--------
	private GifView loadMoreGif;
	private TextView loadMoreText;
	/**
	 * Holds the merged threads across pages; its pageTotal field is reused to store the current
	 * page number, and onDestroy clears and drops its list.
	 */
	private ThreadPage threadListModel;
	//----------listviewheadlayout---
	private LinearLayout headerView;
	/**
	 * Appended to by onResult for every page parsed and emptied only by onPullRefresh, so it grows
	 * across load-more pages.
	 */
	ArrayList<ThreadItem> threadList = new ArrayList<ThreadItem>();
	/**
	 * One bundle reused for every reply; onResult overwrites the same keys each time.
	 */
	Bundle resultBundle = new Bundle();
	private String avatarUrl;
	public AppState appHelper;
	private LoadFansTask loadTask;
	Context appContext;
	String userName;
	String visitedUid;
	
	private SharedPreferences myPrefs;
	private String myUid;
	/**
	 * Follow state from the reply: "0" and "1" each pick a follow-button drawable, and any other
	 * value leaves the background unchanged.
	 */
	String mutualState;

	/**
	 * Looked up in the activity layout under the same id that showUserInfo later uses for
	 * noMyFollowImage.
	 */
	ImageView followButton;
	
	ImageView myFollowButton;
	private TextView noPersonFollowText;
	private TextView noPersonFansText;
	private TextView noPersonVisitorText;
	private ImageView noMyFollowImage;
	private ImageView sendLetterButton;
	private ImageView noSendLetterImage;

	/**
	 * Hides the failure and no-data layouts, shows the spinner and starts the request; onCreate
	 * calls it last, once every layout is bound.
	 */
	final void showLoading() {
		loadFailLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		requestData();
	}

	
	/**
	 * Leaves the footer visible with the end-of-list text and no animation; reached from
	 * showThreadList when no further page exists and from onPullRefresh when it declines to
	 * reload.
	 */
	private void showEndOfList() {
		footerView.setVisibility(View.VISIBLE);
		loadMoreGif.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setText(getString(R.string.coolyou_xlistview_footer_endmore));
	}

	/**
	 * Ends both the pull-down and load-more animations and stamps the list with the current time
	 * string.
	 */
	private void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();

		String refreshTime = AppUtils.getCurrentTimeString();
		listView.setRefreshTime(refreshTime);
	}

	private void showLoadMore() {
		footerView.setVisibility(View.VISIBLE);
		loadMoreGif.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setText(getString(R.string.coolyou_tip_loading));
	}
	  public void showToast(int messageId)
	  {
	    Toast.makeText(appContext, messageId, Toast.LENGTH_LONG).show();
	  }

	@Override
	public void onComplete() {
	}

	/**
	 * Fills the no-data layout's own avatar, name, counts and buttons, looking those views up on
	 * every call and reading the same bundle keys as showThreadList. When visitedUid equals the
	 * stored uid, the follow and send-letter images are hidden.
	 */
	public void showUserInfo(Bundle data) {
		noPeopleLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		headImage = (ImageView) findViewById(R.id.no_myhead);
		nameText = (TextView) findViewById(R.id.no_myIDedit);
		noMyFollowImage = (ImageView) findViewById(R.id.no_myfans_guanzhu);
		noSendLetterImage = (ImageView) findViewById(R.id.nosendletter);
		if (visitedUid.equals(myUid)) {
			noMyFollowImage.setVisibility(View.GONE);
			noSendLetterImage.setVisibility(View.GONE);
		}
		noPersonFollowText = (TextView) findViewById(R.id.no_person_guanzhu);
		noPersonFansText = (TextView) findViewById(R.id.no_person_fans);
		noPersonVisitorText = (TextView) findViewById(R.id.no_person_visitor);
		avatarUrl = data.getString("avatar");
		userName = data.getString("username");
		mutualState = data.getString("mutual");
		String userGroupTitle = data.getString("grouptitle");
		String visitorCount = data.getString("views");
		String fansCount = data.getString("fans");
		String followingCount = data.getString("followers");
		// Name and group are joined as name[group], and each count gets a line break followed by
		// its label, so a fans value of "12" shows 12 above the fans label.
		String userNameText = userName + "[" + userGroupTitle + "]";
		String followingCountText = followingCount + "\n"
				+ getResources().getString(R.string.coolyou_guanzhu);
		String fansCounText = fansCount + "\n"
				+ getResources().getString(R.string.coolyou_fans);
		String visitorCountText = visitorCount + "\n"
				+ getResources().getString(R.string.coolyou_visitor);
		// An empty avatar URL skips the image load and leaves whatever the view already shows.
		if (!"".equals(avatarUrl)) {
			appHelper.cache.displayInto(avatarUrl, headImage);
		}
		nameText.setText(userNameText);
		noPersonFollowText.setText(followingCountText);
		noPersonFansText.setText(fansCounText);
		noPersonVisitorText.setText(visitorCountText);
		noPersonFollowText.setOnClickListener(clickListener);
		noPersonFansText.setOnClickListener(clickListener);
		noPersonVisitorText.setOnClickListener(clickListener);
		noMyFollowImage.setOnClickListener(clickListener);
		noSendLetterImage.setOnClickListener(clickListener);
		if (mutualState.equals("0")) {
			followButton.setBackgroundResource(R.drawable.coolyou_to_guanzhu);
		}
		if (mutualState.equals("1")) {
			followButton.setBackgroundResource(R.drawable.coolyou_dis_guanzhu);
		}

	}

	Handler resultHandler = new FansInfoHandler(this);

	/**
	 * Fills the list header from the bundle and merges one page of threads into threadListModel,
	 * then rebinds the adapter and decides whether the footer shows the end text. A null list
	 * skips the merge but still rebinds the adapter and re-checks the end of the list.
	 */
	public void showThreadList(ArrayList<ThreadItem> list, Bundle data) {
		avatarUrl = data.getString("avatar");
		userName = data.getString("username");
		mutualState = data.getString("mutual");
		String userGroupTitle = data.getString("grouptitle");
		String visitorCount = data.getString("views");
		String fansCount = data.getString("fans");
		String followingCount = data.getString("followers");
		String userNameText = userName + "[" + userGroupTitle + "]";
		String followingCountText = followingCount + "\n"
				+ getResources().getString(R.string.coolyou_guanzhu);
		String fansCounText = fansCount + "\n"
				+ getResources().getString(R.string.coolyou_fans);
		String visitorCountText = visitorCount + "\n"
				+ getResources().getString(R.string.coolyou_visitor);
		if (!"".equals(avatarUrl)) {
			appHelper.cache.displayInto(avatarUrl, myHeadImage);

		}
		if (visitedUid.equals(myUid)) {
			myFollowButton.setVisibility(View.GONE);
			sendLetterButton.setVisibility(View.GONE);
		}
		
		myNameText.setText(userNameText);
		followingText.setText(followingCountText);
		fansCountText.setText(fansCounText);
		this.visitorCountText.setText(visitorCountText);
		if (mutualState.equals("0")) {
			myFollowButton.setBackgroundResource(R.drawable.coolyou_to_guanzhu);
		}
		if (mutualState.equals("1")) {
			myFollowButton.setBackgroundResource(R.drawable.coolyou_dis_guanzhu);
		}
		
		// The model is created on the first call and kept across pages; everything below runs only
		// while its threads list is non-null.
		if(threadListModel==null){
			threadListModel = new ThreadPage();			
		}
		if(threadListModel.threads!=null){		
			if (list != null) {
				// Page 1 replaces the old threads, so the list is cleared and the adapter is
				// notified before the new rows go in.
				if (currentPage == 1)
				{
					threadListModel.threads.clear();
					if (adapter != null) 
					{
						adapter.notifyDataSetChanged();
					}
				}
				// Every item of a page carries the same count from onResult, so the first item
				// gives the total pages.
				totalPages = Integer.valueOf(list.get(0).pageTotal);
				threadListModel.setPage(totalPages);
				// Drops any incoming thread whose tid is already held: with A and B held and a
				// page of B and C, only C is added, giving A, B, C. Every held item is compared
				// with every incoming one, so the cost grows with both sizes.
				if (threadListModel.threads.size() > 0) {
					for (int j = 0; j < list.size(); j++) {
						boolean isAdd = true;
						for (int i = 0; i < threadListModel.threads.size(); i++) {
							if (threadListModel.threads.get(i).tid
									.equals(list.get(j).tid)) {
								isAdd = false;
							}
						}
						if (isAdd) {
							threadListModel.threads.add(list.get(j));
						}
					}
				} else {
					threadListModel.threads.addAll(list);
				}
				// pageTotal keeps the current page, and the pair is read back into totalPages and
				// currentPage after the merge; setting loadMoreEnabled lets onLoadMore request the
				// next page.
				threadListModel.pageTotal = currentPage;	
				setLoadingVisible(true);
				loadMoreEnabled = true;
			}
			totalPages = threadListModel.getPage();
			currentPage = threadListModel.pageTotal;
			// The adapter is built once, and later pages hand it the same merged list again.
			if (adapter == null) {
				adapter = new PostListAdapter(this, threadListModel.threads, messageHandler);
				listView.setAdapter(adapter);
			} else {
				adapter.setPosts(threadListModel.threads);
				adapter.notifyDataSetChanged();
			}
			// With a count of 3, the footer switches to the end text once currentPage reaches 3; a
			// single-page result shows it at once.
			if (totalPages <= 1 || currentPage >= totalPages) {
				showEndOfList();
			}		
			stopListRefresh();
		}
		
	}

	/**
	 * Called with true once a page arrives; the spinner is hidden either way, and the flag only
	 * decides whether the failure layout shows.
	 */
	public void setLoadingVisible(boolean isVisble) {
		if (isVisble) {
			loadingLayout.setVisibility(View.GONE);
			loadFailLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			loadFailLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses one reply, and any missing key throws JSONException, which posts code 202 instead.
	 * The profile fields go into resultBundle before the result code is checked, so they are
	 * filled even for a "0" or "-1" reply.
	 */
	@Override
	public void onResult(String result) {		
			int count = 0;
			try {
				JSONObject obj = new JSONObject(result);
				String resultCode = obj.getString("result");
				JSONObject data = obj.getJSONObject("data");
				String uid = data.getString("uid");
				String avatar = data.getString("avatar");			
				String userName = data.getString("username");
				String userGroup = data.getString("grouptitle");				
				String visitorCount = data.getString("views");
				mutualState=data.getString("mutual");
				String fanscount = data.getString("fans");
				String followingCount = data.getString("followers");
				String userCoolCoin = data.getString("coolpys");
				JSONObject threadlistObject = data.getJSONObject("threadlist");
				JSONArray arry = threadlistObject.getJSONArray("list");
				count=threadlistObject.getInt("count");
				resultBundle.putString("uid", uid);
				resultBundle.putString("avatar", avatar);
				resultBundle.putString("username", userName);
				resultBundle.putString("grouptitle", userGroup);
				resultBundle.putString("views", visitorCount);
				resultBundle.putString("mutual", mutualState);
				resultBundle.putString("fans", fanscount);				
				resultBundle.putString("followers", followingCount);
				resultBundle.putString("coolpys", userCoolCoin);				
				// Thread items are parsed only for a code other than "0" and "-1"; code 200 is
				// posted after every branch as well, so a "0" reply posts 50002 and then 200.
				if (resultCode.equals("0")) {
					AppUtils.sendMessageWhat(resultHandler, 50002);					
				} else if (resultCode.equals("-1")) {
					AppUtils.sendMessageWhat(this.resultHandler, 203);
				} else {
					// Each item gets the list's count as pageTotal, which showThreadList reads as
					// the total page count; items are appended to threadList, never replacing
					// earlier pages.
					if (arry.length() != 0) {
						for (int i = 0; i < arry.length(); i++) {
							JSONObject post = arry.getJSONObject(i);
							ThreadItem item = new ThreadItem();
							item.username = post.getString("author");
							item.uid = post.getString("authorid");
							item.tid = post.getString("tid");
							item.views = post.getString("views");
							item.replies = post.getString("replies");
							item.recommendAdd = post
									.getString("recommend_add");
							item.message = post.getString("message");
							item.subject = post.getString("subject");
							item.dateline = post.getString("dateline");
							item.authorImg = post.getString("authorimg");
							item.attachmentImg1 = post
									.getString("attachmentimg_1");
							item.attachmentImg2 = post
									.getString("attachmentimg_2");
							item.threadUrl = post.getString("thread_url");
							item.pageTotal = String.valueOf(count);
							threadList.add(item);
						}
						
					}
				}
				AppUtils.sendMessageWhat(this.resultHandler, 200);
			} catch (JSONException ex) {
				ex.printStackTrace();
				AppUtils.sendMessageWhat(this.resultHandler, 202);
		}
	}

	/**
	 * Tapping the title scrolls back to row 0, which is the header view added in onCreate.
	 */
	@Override
	public void onTitleClick() {
		super.onTitleClick();
		listView.setSelection(0);
	}

	/**
	 * Created at construction, before onCreate, so it is ready when onCreate and showUserInfo
	 * attach it to the counts and buttons.
	 */
	View.OnClickListener clickListener = new FansInfoClickListener(FansInfomationActivity.this);
	

	/**
	 * Any task still running is cancelled before a new one starts; when offline the failure layout
	 * shows and no task starts.
	 */
	public void requestData() {
		if (appHelper.isNetworkAvailable()) {		
			if ((this.loadTask != null) && (!(loadTask.isCancelled()))) {
				this.loadTask.cancel(true);
				this.loadTask = null;
			}
			this.loadTask = new LoadFansTask(this);
			this.loadTask.execute(new Void[0]);
		} else {
			showLoadFailed();
		}
	}

	/**
	 * Declines to reload when offline, when the clock has not passed lastRefreshTime, or when
	 * loadMoreEnabled is false with at most one page. In those cases it stops the animations,
	 * shows the end text and, if offline, toasts.
	 */
	@Override
	public void onPullRefresh() {
		boolean hasMore = this.loadMoreEnabled;
		boolean isOntimeToRefresh = (System.currentTimeMillis() - this.lastRefreshTime) > 0L;
		boolean isNetworkAvailable = this.appHelper.isNetworkAvailable();
		if ((((!hasMore) && (this.totalPages <= 1)) || (!isNetworkAvailable) || (!isOntimeToRefresh))) {
			showEndOfList();
			stopListRefresh();
			if (!isNetworkAvailable) {
				NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
			}
		} else {
			this.lastRefreshTime = System.currentTimeMillis();
			// Both lists are emptied and the page reset before the request, so the reply is merged
			// as page 1.
			if (this.threadListModel != null) {
				threadListModel.threads.clear();
			}
			threadList.clear();
			this.currentPage = 1;
			requestData();
			this.loadMoreEnabled = false;
			listView.startRefresh();
		}
	}
	/** 
	 * <p/> 上拉加载更多，只有totalPages大于1且还有下一页时才会加载 
	 */ 
	@Override
	public void onLoadMore() {
		// With currentPage 2 and totalPages 3 the page becomes 3 and a request starts. While
		// loadMoreEnabled is false, a pending load is left running and the animations are not
		// stopped.
		boolean canLoadMore = this.currentPage < this.totalPages;
		boolean hasMore = this.totalPages != 1;
		boolean isNetworkAvailable = this.appHelper.isNetworkAvailable();
		if ((!canLoadMore) || (!hasMore) || (!isNetworkAvailable)) {
			stopListRefresh();
			if (!isNetworkAvailable)
				NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
		} 
		else if(loadMoreEnabled) {
			showLoadMore();
			this.currentPage += 1;
			requestData();
			// A page that arrives allows the next load again, so a second stop at the end waits
			// for this page.
			this.loadMoreEnabled = false;
		}
	}

	/**
	 * Reports a failed request through the same 202 code as a parse error.
	 */
	@Override
	public void onError() {
		AppUtils.sendMessageWhat(this.resultHandler, 202);
	}

	public void showLoadFailed() {
		noPeopleLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
	}

	public void showNoPeople() {
		noPeopleLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.GONE);
	}

	/**
	 * Every view is bound before the final showLoading, which touches the layouts and starts the
	 * request. The header is inflated and its views found before it is added to the list, so it
	 * becomes row 0.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_myfansinfomation);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.coolyou_mfans_info));
		appContext = AppState.getAppContext();
		appHelper = AppState.getInstance();
		context = this;
		Intent intent = getIntent();
		visitedUid = intent.getStringExtra("uid");
		myPrefs = context.getSharedPreferences(
				"myinfo", Context.MODE_PRIVATE);
		// With no stored uid, myUid is null and visitedUid never matches it, so the follow and
		// letter buttons stay visible.
		myUid = myPrefs.getString("uid", null);
		headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_myfansinfo_head, null);
		myHeadImage=(ImageView)headerView.findViewById(R.id.myhead);
		myNameText=(TextView)headerView.findViewById(R.id.myIDedit);
		myFollowButton=(ImageView)headerView.findViewById(R.id.myfans_guanzhu);
		sendLetterButton=(ImageView)headerView.findViewById(R.id.sendletter);
		followingText=(TextView)headerView.findViewById(R.id.person_guanzhu);
		fansCountText=(TextView)headerView.findViewById(R.id.person_fans);
		visitorCountText=(TextView)headerView.findViewById(R.id.person_visitor);
		listView = (XListView) findViewById(R.id.myfansinfo_list);
		emptyTipText = (TextView)findViewById(R.id.reloading_nodata_tip);		
		emptyTipText.setText(R.string.coolyou_mypost_nodata);
		loadMoreGifView = (GifView)findViewById(R.id.gif);
		loadMoreGifView.setMovieResource(R.raw.test);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);		
		listView.addHeaderView(headerView);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_dataprogress);
		noDataLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_nodata);
		noPeopleLayout = (LinearLayout) findViewById(R.id.loading_nopeople);
		loadFailLayout = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
		loadFailLayout.setOnClickListener(new FansInfoRetryListener(this));
		
		footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_loadingdataview, null);	
		loadMoreGif = (GifView) footerView.findViewById(R.id.loading_datamore);
		loadMoreGif.setMovieResource(R.raw.coolyou_loading);
		loadMoreText = (TextView) footerView.findViewById(R.id.loading_text);	
		
		messageHandler = new ActivityMessageHandler(this);
		followButton = (ImageView) findViewById(R.id.no_myfans_guanzhu);
		followingText.setOnClickListener(clickListener);
		fansCountText.setOnClickListener(clickListener);
		visitorCountText.setOnClickListener(clickListener);
		followButton.setOnClickListener(clickListener);
		myFollowButton.setOnClickListener(clickListener);
		sendLetterButton.setOnClickListener(clickListener);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new FansInfoScrollListener(this));
		showLoading();		
	}

	/**
	 * Recycles the adapter's bitmaps, drops the thread list, and removes all queued messages from
	 * messageHandler before detaching it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.recycleBitmaps();
			adapter = null;
		}
		
		if (threadListModel != null) {
			if (threadListModel.threads != null) {
				threadListModel.threads.clear();
				threadListModel.threads = null;
			}
		}
		
        if(messageHandler != null){
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.detach();
        }
	}
}
