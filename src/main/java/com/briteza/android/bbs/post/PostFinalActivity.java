/*
 * Shows one forum thread as a paged, pull-to-refresh list and lets the user reply to it with text,
 * expressions, images and a location. Each page request goes through a fresh PostPageRequester
 * that is given PostFinalHandler; the result sits in detailData, bindPostDetail copies the thread
 * totals and moves the page window, and onPostLoaded merges the new floors into posts according to
 * loadMode. The window is held in startPage and endPage as exclusive bounds, so the loaded pages
 * are startPage+1 through endPage-1. The loading flag lets only one page request run at a time,
 * and every end path (complete, fail, no data) clears it. Replies are assembled by
 * buildReplyParams, sent by ReplyPostTask, and handleReplyResult then appends the new floor and
 * resets the input.
 */
package com.briteza.android.bbs.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.base.SwipeBackActivity;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.square.ActivityMessageHandler;
import com.briteza.android.bbs.square.ImageBrowserLoader;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.ExpressionPagerAdapter;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.utils.ShareCallback;
import com.briteza.android.bbs.utils.StringUtils;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.viewpager.ImagePagerAdapter;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.XListView;
import com.briteza.android.bbs.views.XListViewListener;
import com.selsaria.universalimageloader.core.assist.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostFinalActivity extends SwipeBackActivity implements PullCallback, XListViewListener,
		com.sina.weibo.sdk.api.share.f {
	
	static final String uploadUrl = AppUtils.getBaseUrl() + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
	
	/**
	 * Page request endpoint. updateImageSetting rewrites its query to carry the picture setting,
	 * and requestPostPage sends it.
	 */
	private String threadDivideUrl = "http://bbs.forum.example/apkapi/viewthread_divide.php";
	 
	XListView listView;
	
	private LinearLayout loadingLayout;
	private LinearLayout failLayout;
	private LinearLayout noDataLayout;
	private TextView resultText;
	ImageView bottomDivider;
	private SharedPreferences prefs;
	
	private PostPageRequester pageRequester; 
	
	
	PostDetailData detailData;
	ReplyPostResult replyResult;
	
	private String forumName;
	/**
	 * Set from detailData in bindPostDetail. Range checks use totalPage + 1 as the end bound, so
	 * with 5 pages an endPage of 6 means the last page is loaded.
	 */
	int totalPage;
	private int replyCount;
	int excellentCount;
	int recommendFlag;
	int favoriteFlag;
	String authorId;
	String threadSubject;
	
	private int currentPage;
	
	PostAdapter adapter;
	PostFinalHandler handler;
	
	LinearLayout  attachPanel;

	private ImageView expressionButton;
	GifView replyProgress;
	
	private ImageView menuButton;
	private GridView imagesGrid;
	private ImageView addImageButton;
	
	private ViewPager expressionPager;
	private LinearLayout faceDotLayout;
	LinearLayout  attachMenuLayout;
	TextView addressText;

	LinearLayout locationAddressLayout;
	LinearLayout locationSearchingLayout;
	ImageView replyButton;
	ActivityMessageHandler mHandler;
	String loginUid;
	PopupWindow mPopupWindow;
	LinearLayout facePanel;
    private TitleBar titleBar;
	private GifView gifView;
    private TextView forumInfoText;
    private LinearLayout bottomLayout;
	
	
	
	LinearLayout jumpPageBar;
	LinearLayout bottomFunctionLayout;
	TextView pageJumpIndex;
	EditText pageInput;

    private ImageView pageJumpButton;
    private LinearLayout footerLayout;
    private GifView footerGif;
    private TextView footerText;
    private TextView pageInfoText;
    private ImageView backPageButton;
    private ImageView nextPageButton;
    private LinearLayout pullRefreshLayout;
    private LinearLayout pullLoadLayout;
    private RelativeLayout replyLayout;
    private RelativeLayout pageJumpLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout collectionLayout;
    private FrameLayout excellentLayout;
    private TextView replyNumText;
    TextView excellentNumText;
    private TextView surfaceImage;
    ImageView excellentImage;
    ImageView collectionImage;
    LinearLayout replyBar;
    EditText replyEditText;
    protected String message;
    private String replyHint;
    
    // 添加图片相关的变量
 	private int imageCount;
 	private ImagePagerAdapter imagePagerAdapter;
 	private ImageBrowserLoader imageLoader;
 	private int thumbSize;

    LocationListener locationListener = new PostLocationListener(this);
    CellLocationProvider locationProvider;
    /** The location thread's looper, quit when another lookup starts and at destroy. */
    volatile Looper locationLooper;
    
	public AppState appState;
    protected PostInfo replyTarget;
	protected ShareCallback shareCallback;
	protected String formHash, extra, source;
	protected long startTime;
	protected ExpressionPagerAdapter expressionAdapter;
	protected Uri tmpImageUri;
	
	/**
	 * Set by cancelReply and cleared by startCellLocation before a new lookup starts.
	 */
	protected boolean cancelled;
	boolean canLocate = true;
	String recommendUrl, imageIds, locationText;
	String signature = "";

	// 1: 初始/指定页加载, 2: 加载上一页, 3: 加载下一页
	int loadMode;
	String postUrl;
	private String fromSendPost;
	/**
	 * Floor to scroll to after a mode-1 load. Refresh, load-more and load-previous set it to 0
	 * before their requests, so later pages are not matched against the floor from the intent.
	 */
	int postId;
	String tid;									// 目标帖子ID
	private String fid;
	private int putPosition;

	Context context;
	
	private LinearLayout loginTipsLayout;
	private TextView loginNoticeText;
	
	
	
	private final String separator = "/";
	
	PostInfo selectedInfo = null;

	/**
	 * PostInfo集合
	 */
	private List<PostInfo> posts = new ArrayList<PostInfo>();
	ArrayList<Uri> imageUris = new ArrayList<Uri>();

	/**
	 * 常量
	 */
	private final int pageSize = 20;
	/**
	 * Last page asked for. bindPostDetail may replace it with the server's current page before the
	 * window is updated.
	 */
	public int pageNumber = 1;
	
	/**
	 * Exclusive window bounds. After the first load of page 1 they are 0 and 2; one load-more
	 * makes them 0 and 3.
	 */
	int startPage = 0;
	int endPage = 1;
	/**
	 * Set to pageNumber on mode-1 loads; scrollToPrevious and scrollToNext measure their offsets
	 * from it.
	 */
	int currentPageIndex = 1;

	private String sortFlag = "0";

	private boolean fromActivities = false;
	/**
	 * True until updateReplyCounts runs once; loadPage shows the full-screen loading state only
	 * while it is true.
	 */
	private boolean firstLoad = true;
	private boolean loading = false;

	private View.OnClickListener actionClickListener = new PostActionClickListener(this);
	private View.OnClickListener pageClickListener = new PageButtonClickListener(this);
	private View.OnLongClickListener pageLongClickListener = new PageButtonLongClickListener(this);
	private View.OnClickListener menuClickListener = new PostMenuClickListener(this);
	private View.OnClickListener postClickListener = new PostClickListener(this);

	public PostFinalActivity() {

	}
	
	/**
	 * Header rows sit above the first post only while page 1 is in the window; once startPage is
	 * above 0, updateAdapter resets the adapter's header count, so nothing is added.
	 */
	final int headerOffset(){
		if (adapter != null && startPage == 0) {
			return adapter.getHeaderCount();
		}
		return 0;
	}
	
	/**
	 * Example: startPage 0 and currentPageIndex 3 select (3 - 0 - 2) * 20 = row 20 plus headers,
	 * the top of page 2. At the first loaded page, an earlier page is fetched instead, but only if
	 * one exists.
	 */
	final void scrollToPrevious(){
		if (currentPageIndex != startPage+1) {
			listView.setSelection((currentPageIndex - startPage-2) * pageSize  + headerOffset());
		} else if(startPage != 0){
			requestPrevPage();
		}
	}

	/**
	 * Example: startPage 0, currentPageIndex 1 and endPage 3 select (1 - 0) * 20 = row 20, the top
	 * of page 2. On the last loaded page the list scrolls to its end and onLoadMore fetches the
	 * next page if any remain.
	 */
	final void scrollToNext() {
		if (currentPageIndex != endPage - 1) {
			listView.setSelection((currentPageIndex - startPage) * pageSize  + headerOffset());
		} else {
			listView.setSelection(listView.getBottom());
			onLoadMore();
		}
	}

	/**
	 * The mode depends on the hint text (see isReplyToPost):
	 * "2" replies to the chosen floor, "1" replies to the thread author.
	 */
	final ReplyPostParams buildReplyParams(){
		ReplyPostParams rpParams = new ReplyPostParams();
		String url = "http://bbs.forum.example/apkapi/replythread.php";
		
		rpParams.url = url;
		rpParams.tid = tid;
		rpParams.formHash = formHash;
		rpParams.formatType = "2";
		
		// replyTarget must already be set by setReplyTarget whenever the hint marks a floor reply;
		// authorId comes from bindPostDetail.
		if(isReplyToPost()) {
			rpParams.replyType = "2";
			rpParams.repliedPostId = replyTarget.pid;
			rpParams.repliedUserId= replyTarget.authorId;
		} else {
			rpParams.replyType = "1";
			rpParams.repliedUserId = authorId;
		}
		
		return rpParams;
	}
	
	/**
	 * 回复成功后，重置各操作项
	 */
	private void resetReplyInput() {
		// Clearing first makes refreshImageGrid see a count of 0 and hide the grid.
		imageUris.clear();
		refreshImageGrid();
		
		if(locationProvider != null){
			locationProvider.b();
		}
		
		replyEditText.setText("");
		addressText.setText("");
		locationAddressLayout.setVisibility(View.GONE);
		attachPanel.setVisibility(View.GONE);
		NetworkUtils.clearInput(replyEditText);
		setAttachVisibility(View.GONE);		
		
		PostUtils.showScoreDialog(this, replyResult.credits);
	}

	// 刷新图片数组列表的显示
	private void refreshImageGrid() {
		// The grid adapter is created once and afterwards just given the current list.
		imageCount = imageUris.size();
		NetworkUtils.updateImageGrid(this, imagesGrid, imageCount);
		Log.d("PostFinalActivity", "Add images count is :" + imageCount);

		if (imageCount > 0) {
			imagesGrid.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.VISIBLE);

			if (imagePagerAdapter == null) {
				imagePagerAdapter = new ImagePagerAdapter(this, imagesGrid,
						imageUris);
				imagesGrid.setAdapter(imagePagerAdapter);
			} else {
				imagePagerAdapter.setImages(imageUris);
				imagePagerAdapter.notifyDataSetChanged();
			}
		} else {
			hideImageGrid();
		}
	}

	/**
	 * Example: setting "1" turns the URL into viewthread_divide.php?imgctrl=smallimg; if onResume
	 * later runs with "3", the old query is cut and ?imgctrl=noimg is appended. Any other setting
	 * leaves the URL without a query.
	 */
	private void updateImageSetting() {
		// 去掉之前追加的参数，避免重复拼接
		int queryIndex = threadDivideUrl.indexOf('?');
		if(queryIndex >= 0){
			threadDivideUrl = threadDivideUrl.substring(0, queryIndex);
		}
		String bmpSet = AppUtils.getBitmapType(this);
		if(bmpSet.equals("0")){
			// Setting "0" follows the network: type 4 from getNetworkType2 gets big images, any
			// other type gets none.
			if(AppUtils.getNetworkType2(this) == 4){
				threadDivideUrl += "?imgctrl=bigimg";
			}else{
				threadDivideUrl += "?imgctrl=noimg";
			}
		}else if(bmpSet.equals("1")){
			threadDivideUrl += "?imgctrl=smallimg";
		}else if(bmpSet.equals("2")){
			threadDivideUrl += "?imgctrl=bigimg";
		}else if(bmpSet.equals("3")){
			threadDivideUrl += "?imgctrl=noimg";
		}
	}
	
	private void updateLoginTips(){
        if(AppUtils.isLoggedIn(context)){
        	loginTipsLayout.setVisibility(View.GONE);        	
        }else{
        	loginTipsLayout.setVisibility(View.VISIBLE);        	
        }
	}
	
	/**
	 * Pending 10007 messages are removed so that a location fix posted before the cancel does not
	 * show an address afterwards; canLocate is reset to true.
	 */
	final void cancelReply(){
		cancelled = true;
		canLocate = true;
		if (locationProvider != null) {
			locationProvider.b();
		}		
		if ((handler != null) && (handler.hasMessages(10007))) {
			handler.removeMessages(10007);
		}
		locationSearchingLayout.setVisibility(View.GONE);
        locationAddressLayout.setVisibility(View.GONE);
        addressText.setText("");
	}
	
	/**
	 * The hint doubles as the reply mode. setReplyTarget writes the reply word plus the floor
	 * author into it, and hideReplyPanel puts back the thread-reply hint. As a side effect,
	 * replyHint is overwritten with the current hint.
	 */
	private boolean isReplyToPost(){	
	    replyHint = replyEditText.getHint().toString(); 
	    if(replyHint != null && replyHint.contains(getString(R.string.coolyou_kupai_replay))){
	    	return true;
	    }
	    
	    return false;
	}	

	/**
	 * 停止刷新数据
	 * 
	 */
	private void stopRefreshing() {
		// Ends both the header and the footer animations and stamps the refresh time; every load
		// exit path calls it.
		listView.stopRefresh();
		listView.stopLoadMore();
		String time = AppUtils.getCurrentTimeString();
		listView.setRefreshTime(time);
	}

	/**
	 * 
	 * xlistview footer 显示正在加载
	 */
	private void showLoadingFooter() {

		// Spinner plus loading text. showMoreFooter and showEndFooter show the same text view but
		// hide the gif.
		if (footerLayout != null) {
			footerLayout.setVisibility(View.VISIBLE);
		}

		if (footerGif != null) {
			footerGif.setVisibility(View.VISIBLE);
		}
		if (footerText != null) {

			footerText.setVisibility(View.VISIBLE);
			String text = getString(R.string.coolyou_tip_loading);
			if (text != null) {
				footerText.setText(text);
			}
		}

	}

	/**
	 * 
	 * footer 显示加载更多
	 */
	private void showMoreFooter() {

		try {
			if (footerLayout != null) {
				footerLayout.setVisibility(View.VISIBLE);
			}
			if (footerGif != null) {
				footerGif.setVisibility(View.GONE);
			}
			if (footerText != null) {

				footerText.setVisibility(View.VISIBLE);
				String text = getString(R.string.coolyou_xlistview_footer_more);
				if (text != null) {
					footerText.setText(text);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * footer 显示已加载全部
	 */
	private void showEndFooter() {

		try {
			if (footerLayout != null) {
				footerLayout.setVisibility(View.VISIBLE);
			}
			if (footerGif != null) {
				footerGif.setVisibility(View.GONE);
			}
			if (footerText != null) {

				footerText.setVisibility(View.VISIBLE);
				String text = getString(R.string.coolyou_xlistview_footer_endmore);
				if (text != null) {
					footerText.setText(text);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏footer
	 */
	private void hideFooter() {
		
		footerLayout.setVisibility(View.GONE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}
	
	private void updateReplyBar() {
		// While earlier pages lie outside the window, the pull header shows its load-previous
		// content instead of plain refresh.
		final boolean topShow = startPage != 0;

		if (topShow) {
			pullRefreshLayout.setVisibility(View.GONE);
			pullLoadLayout.setVisibility(View.VISIBLE);
		} else {
			pullRefreshLayout.setVisibility(View.VISIBLE);
			pullLoadLayout.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * 隐藏输入键盘
	 */
	final void hideKeyboard() {
		// With no focused view, a fresh View that is not attached to a window supplies the token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else {
			imm.hideSoftInputFromWindow(new View(this).getWindowToken(), 0);
		}
	}
	

	private int getLoadMode() {
		return loadMode;
	}
	

	private void initJumpBar() {
		jumpPageBar = (LinearLayout) findViewById(R.id.jump_page_bar);
		pageJumpIndex = (TextView) findViewById(R.id.page_jump_index);
		pageInput = (EditText) findViewById(R.id.page_input);
        pageJumpButton = (ImageView) findViewById(R.id.page_jump_button);

		pageJumpButton.setOnClickListener(new PageJumpClickListener(this));
	}
	
	private void initFaceView() {		
		facePanel = (LinearLayout) findViewById(R.id.attach_panel_content_face);
		expressionPager = (ViewPager) findViewById(R.id.viewpager);
		faceDotLayout = (LinearLayout) findViewById(R.id.face_view_dot_linear);

		expressionPager.setOnPageChangeListener(new PageIndicatorListener(faceDotLayout));

		// Built only once and bound to replyEditText, so chosen expressions are inserted there.
		if (expressionAdapter == null) {
			expressionAdapter = FaceExpressions.setupExpressionPager(this,	expressionPager, replyEditText, "FACE_DASHEN");
		}

	}
	
	/**
	 * This activity is the login listener; onComplete hides the login tips when login finishes.
	 */
	final void showLogin() {
		LoginActivity login = new LoginActivity(this, false);
		login.setLoginListener(this);
		login.login2();

	}	

	void startActivitySafely(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * A blank message falls back to the server-exception text. loading is cleared so the next
	 * request can run.
	 */
	void showNoData(String str) {
		noDataLayout.setVisibility(View.VISIBLE);
		if(StringUtils.isBlank(str)){
			resultText.setText(R.string.coolyou_kupai_server_exception);
		}else{
			resultText.setText(str);			
		}
		
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		stopRefreshing();
		loading = false;
	}


	/**
	 * Only when opened with the "Activities" extra: starts the background sync and logs a "push"
	 * event keyed by the post URL.
	 */
	private void trackPush(boolean pushEnabled) {
		if (pushEnabled) {
			AppUtils.startBackgroundSync(context);
			final HashMap<String, String> event = new HashMap<String, String>();
			String postIdStr = postUrl;
			String acn = getResources().getString(R.string.coolyou_postid);
			event.put(acn, postIdStr);
			MobclickAgent.onEvent(context, "push", event);
		}
	}

	final void setAttachVisibility(int visibility) {		
		facePanel.setVisibility(visibility);	
	}

	
	/**
	 * Mode 1 with a page outside the window resets the window to that single page; for example, a
	 * jump to page 5 from 0..3 gives 4..6. Mode 2 loads page startPage, so startPage moves down by
	 * one; mode 3 loads page endPage, so endPage moves up by one. Nothing changes when pageNumber
	 * is 0 or less or the range is invalid.
	 */
	private void updatePageRange(final int pageNumber, final int loadMode) {
		if (pageNumber > 0 && hasValidPageRange()) {
			if (loadMode == 1) {
				if (startPage >= pageNumber || endPage <= pageNumber) {
					startPage = pageNumber - 1;
					endPage = pageNumber + 1;
				}
			} else {
				if (pageNumber == startPage) {
					startPage--;
				}
				if (pageNumber == endPage) {
					endPage++;
				}
			}
		}
	}
	
	
	/**
	 * 请求指定页的帖子数据
	 */
	private void requestPostPage(int pageNumber) {
		// pageNumber is stored first because bindPostDetail and updateAdapter read it once the
		// answer arrives. A new requester is made for every call, while the handler is made only
		// once.
		this.pageNumber = pageNumber;
		if(handler == null) {
			handler = new PostFinalHandler(this);
		}
		pageRequester = new PostPageRequester(context, handler, true);
		pageRequester.requestPostPage(threadDivideUrl, tid, pageSize, this.pageNumber, sortFlag, postId);
	}
	
	private void handlePostResult(int loadMode){
		updateReplyBar();

		// When floorList is null, none of the branches run.
		final List<PostInfo> newPosts = detailData.floorList;
		
		if (newPosts != null) {			
			switch (loadMode) {			
			case 1:
				posts.clear();
				posts.addAll(newPosts);
				currentPageIndex = pageNumber;
				final int indicatePostIndex = findPostIndex(newPosts);
				updateAdapter();
				// A found target floor wins. Otherwise, in a multi-page thread, the list goes to
				// the top when page 1 is in the window.
				if(indicatePostIndex != -1){
					listView.setSelection(indicatePostIndex);
					updatePageInfo(pageNumber);
				}else{
					if(hasValidPageRange()){
						if(totalPage != 1){
							if(startPage == 0){
								listView.setSelection(0);
							}else if(endPage == totalPage + 1){
								listView.setSelection(posts.size()+1);
							}
						}
						updatePageInfo(pageNumber);
					}
				}
				onLoadComplete();
				break;
			case 2:
				// Mode 2 prepends: the new page's list gets the old rows appended and then
				// replaces posts. Selecting row pageSize keeps the row that was first before the
				// load in view, assuming the new page held 20 rows.
				newPosts.addAll(posts);
				posts.clear();
				posts.addAll(newPosts);
				updateAdapter();
				listView.setSelection(pageSize);
				onLoadComplete();

				break;
			case 3:
				posts.addAll(newPosts);
				updateAdapter();				
				onLoadComplete();
				break;
			}
		}
	}
	
	final void showReplyError(int res){
		replyProgress.setVisibility(View.GONE);
		replyButton.setVisibility(View.VISIBLE);
		NetworkUtils.showToast(this, res);
	}
		

	/**
	 * Example: page 3 of 7 shows "3/7". If either number is unknown, the text is empty.
	 */
	final void updatePageInfo(int pageNumber){
		String pageStr = "";
		if(pageNumber > 0 && totalPage > 0) {
			pageStr = pageNumber + "/" + totalPage;
		}
			
		pageInfoText.setText(pageStr);
	}

	
	private void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}
	
	private void parseIntent(){
		Intent intent = getIntent();
		
		fromActivities = intent.getBooleanExtra("Activities", false);
		postUrl = intent.getStringExtra("urladdress");
		fromSendPost = (intent.getStringExtra("is_come_from_sendpost"));
		postId = intent.getIntExtra("pid", 0);
		tid = intent.getStringExtra("tid");		
		fid = intent.getStringExtra("fid");		
		// -1 when absent; onDestroy sends the cancel-collect broadcast only when this is not -1.
		putPosition = intent.getIntExtra("putPosition", -1);
		
		Log.d("PostFinalActivity", "postTid = " + tid);
		Log.d("PostFinalActivity", "postFid = " + fid);
		
		// Runs before initViews, and initToolBar writes the same flag again.
		saveRequestFlag();		
		trackPush(fromActivities);		// 埋点统计
		
		// 统计当前浏览的帖子地址
		if (!StringUtils.isBlank(postUrl)) {
			HashMap<String, String> map = new HashMap<String, String>();
			String postIdStr = postUrl;
			String acn = getResources().getString(R.string.coolyou_postid);
			map.put(acn, postIdStr);

			MobclickAgent.onEvent(context, "browse", map);
		}
	}
	
    private void initTitleBar(){    	
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        forumInfoText = (TextView) findViewById(R.id.forum_info);
        
        // On KitKat and later the forum text drops its gravity and gets 48 px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	forumInfoText.setGravity(Gravity.NO_GRAVITY);
        	forumInfoText.setPadding(0, 48, 0, 0);
        }
        
		// 设置右侧图标不可见
		titleBar.setTitleRightIconVisitable(View.INVISIBLE);

		titleBar.setTitleBarIconLister(new PostActivityListener(this));
		
    }
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
        gifView = (GifView) findViewById(R.id.gif);
        gifView.setMovieResource(R.raw.test);
        
        initTitleBar();
        
		loginTipsLayout = (LinearLayout)findViewById(R.id.content_login_tips);
		loginNoticeText = (TextView)findViewById(R.id.loginNotice);
		loginNoticeText.setOnClickListener(actionClickListener);
		
		loadingLayout = (LinearLayout)findViewById(R.id.content_loading_progress);
        failLayout = (LinearLayout)findViewById(R.id.content_loading_dataprogress_fail);
        failLayout.setOnClickListener(actionClickListener);
        noDataLayout = (LinearLayout)findViewById(R.id.no_data);
        noDataLayout.setOnClickListener(actionClickListener);
        resultText = (TextView)findViewById(R.id.tv_result);

		footerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.coolyou_loadingdataview, null);
		footerGif = (GifView) footerLayout.findViewById(R.id.loading_datamore);
		footerGif.setMovieResource(R.raw.coolyou_loading);
		footerText = (TextView) footerLayout.findViewById(R.id.loading_text);
        
        pageInfoText = (TextView)findViewById(R.id.pageinfo);

		backPageButton = (ImageView)findViewById(R.id.back_page);
		backPageButton.setOnClickListener(pageClickListener);
		backPageButton.setOnLongClickListener(pageLongClickListener);

		nextPageButton = (ImageView)findViewById(R.id.next_page);
		nextPageButton.setOnClickListener(pageClickListener);
		nextPageButton.setOnLongClickListener(pageLongClickListener);
        bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
        bottomFunctionLayout = (LinearLayout)findViewById(R.id.bottom_function_layout);
        surfaceImage = (TextView)findViewById(R.id.surface_image);
        
        replyLayout = (RelativeLayout)findViewById(R.id.reply_layout);
        replyLayout.setOnClickListener(postClickListener);
        pageJumpLayout = (RelativeLayout)findViewById(R.id.page_jump);
        pageJumpLayout.setOnClickListener(postClickListener);
        shareLayout = (RelativeLayout)findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(postClickListener);
        
        collectionLayout = (RelativeLayout)findViewById(R.id.collection_layout);
        collectionLayout.setOnClickListener(postClickListener);
        collectionImage = (ImageView)findViewById(R.id.collection_img);
        excellentLayout = (FrameLayout)findViewById(R.id.excellent_layout);
        excellentLayout.setOnClickListener(postClickListener);
        excellentImage = (ImageView)findViewById(R.id.excellent_img);
        replyNumText = (TextView)findViewById(R.id.relpy_num_text);
        excellentNumText = (TextView)findViewById(R.id.excellent_num_text);
		
		initToolBar();
		
		listView = (XListView) findViewById(R.id.post_content_list);
		initListView();		
		// These views live inside the list's pull header, so they can only be looked up after
		// listView is found.
		pullRefreshLayout = (LinearLayout)listView.getHeaderContent().findViewById(R.id.pulldown_refresh_layout);
		pullLoadLayout = (LinearLayout)listView.getHeaderContent().findViewById(R.id.pulldown_load_layout);
        
		// init jump page
		initJumpBar();
		initFaceView();
	}
	
	private void initToolBar(){
        replyBar = (LinearLayout)findViewById(R.id.post_replay);
        replyEditText = (EditText)findViewById(R.id.post_replay_edittext);
		attachPanel = (LinearLayout) findViewById(R.id.attach_panel);
		expressionButton = (ImageView) findViewById(R.id.bt_add_expression);		
		expressionButton.setOnClickListener(menuClickListener);
		
		bottomDivider = (ImageView) findViewById(R.id.bottom_divider);
		
	    replyProgress = (GifView) findViewById(R.id.reply_progress);
	    replyProgress.setMovieResource(R.raw.coolyou_loading);
	    
	    replyEditText.setOnClickListener(new InputShowClickListener(this));
		
		prefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);
		// Unlike saveRequestFlag, this also writes "0" when the extra is absent.
		if (fromSendPost != null && fromSendPost.equals("yes")) {
			prefs.edit().putString("is_request_data", "1").commit();
		} else {
			prefs.edit().putString("is_request_data", "0").commit();
		}
		 
		mHandler = new ActivityMessageHandler(this);

		// 图片列表
		menuButton = (ImageView) findViewById(R.id.bt_add_menu);		
		menuButton.setOnClickListener(menuClickListener);
		imagesGrid = (GridView) findViewById(R.id.add_images_gridview);
		addImageButton = (ImageView) findViewById(R.id.add_image);
		addImageButton.setOnClickListener(menuClickListener);
		
		expressionPager = (ViewPager) findViewById(R.id.viewpager);

		addImageButton = (ImageView) findViewById(R.id.add_image);
		addImageButton.setOnClickListener(menuClickListener);

		attachPanel = (LinearLayout) findViewById(R.id.attach_panel);
		attachMenuLayout = (LinearLayout) findViewById(R.id.attch_panel_menu);
		addressText = (TextView) findViewById(R.id.address_text);
        locationAddressLayout = (LinearLayout) findViewById(R.id.location_address);
        locationSearchingLayout = (LinearLayout) findViewById(R.id.location_searching);
		
		replyButton = (ImageView) findViewById(R.id.post_replay_button);
		replyButton.setOnClickListener(menuClickListener);
		
		initAttachMenu();
	}

	/**
	 * initialize XListView
	 */
	private void initListView() {
		
		listView.addFooterView(footerLayout);
		listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.getLastVisiblePosition();
		// The flags false, true pause image loading only during a fling, while PostScrollListener
		// still gets every scroll event. appState must already be set for appState.cache.
		listView.setOnScrollListener(new PauseOnScrollListener(appState.cache, false, true, new PostScrollListener(this)));
		listView.setOnTouchListener(new PostTouchDismissListener(this));
    }
	
	private boolean hasValidPageRange() {
		// Example with totalPage 5: bounds 0 and 6 pass, while bounds 0 and 7 or 3 and 3 fail.
		return startPage >= 0 && endPage <= totalPage + 1 && startPage < endPage;
	}
	
	private void saveRequestFlag() {
		prefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);
		if (fromSendPost != null) {
			String isSendPost = fromSendPost.equals("yes") ? "1" : "0";
			prefs.edit().putString("is_request_data", isSendPost).commit();
		}
	}
	
	/**
	 * 初始化附件菜单
	 */
	private void initAttachMenu(){
		String[] names = getResources().getStringArray(R.array.coolyou_attachnames);
		// The loop stops at the shorter of the two arrays. Each item's view id is its index, which
		// is how the shared menuClickListener can tell the items apart.
		for(int i=0; i<UtilConstants.toolIcons.length && i<names.length; ++i){
			LinearLayout menuItem = (LinearLayout)getLayoutInflater().inflate(R.layout.coolyou_attachmenuitem, null);
			ImageView icon = (ImageView)menuItem.findViewById(R.id.menuicon);
			icon.setBackgroundResource(UtilConstants.toolIcons[i]);
			TextView name = (TextView)menuItem.findViewById(R.id.menuname);
			name.setText(names[i]);

			menuItem.setId(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		    menuItem.setLayoutParams(lp);
			
			menuItem.setOnClickListener(menuClickListener);
			attachMenuLayout.addView(menuItem);
		}
	}
	
	/**
	 * The list is made visible again on the first success or after a fail or no-data screen; the
	 * counters are then filled in before the floors are merged.
	 */
	final void onPostLoaded(){
		if(listView.getVisibility() == View.GONE) {
		    failLayout.setVisibility(View.GONE);					
			loadingLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	  
		updateReplyCounts();		
		
		handlePostResult(loadMode);		
	
	}
	
	private void updateReplyCounts() {
		// Runs once. Later count changes are written directly, as in handleReplyResult and
		// onRecommendResult.
		if (firstLoad) {
			firstLoad = false;
			surfaceImage.setVisibility(View.GONE);
			replyNumText.setText(String.valueOf(replyCount));
			excellentNumText.setText(String.valueOf(excellentCount));
			if(recommendFlag == 1){
				excellentImage.setImageDrawable(getResources().getDrawable(R.drawable.coolyou_post_recomment));
			}			
			if(favoriteFlag == 1){
				collectionImage.setImageDrawable(getResources().getDrawable(R.drawable.coolyou_post_collected));
			}else{
				collectionImage.setImageDrawable(getResources().getDrawable(R.drawable.coolyou_post_collection));
			}
			
		}	
	}
	
	/**
	 * 更新Adapter数据
	 */
	private void updateAdapter() {
		// The first call creates the adapter with the handler and sets it on the list; later calls
		// rebind the same adapter to posts.
		if (adapter == null) {
			adapter = new PostAdapter(this, posts, handler, tid, pageNumber);
			adapter.setPageNum(pageNumber);
			listView.setAdapter(adapter);
		} else {
			adapter.setPageNum(pageNumber);
			adapter.setPosts(posts);
			if(startPage != 0){
				adapter.resetHeaderCount();
			}
			adapter.updateCount(posts,false);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void onLoadComplete() {	

		// The end footer appears only when the window reaches past the last page, for example
		// endPage 6 with totalPage 5.
		if(endPage != (totalPage + 1)){
			showMoreFooter();
		}else{
			showEndFooter();
		}		
		stopRefreshing();

		loading = false;
		Log.d("PostFinalActivity", "load data complete!");
	}
	
	/**
	 * 显示加载失败
	 */
	final void showLoadFail() {
		failLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		stopRefreshing();	
		loading = false;
	}
	
	/**
	 * Compares each pid string with postId. Returns -1 when there is no match, and also when the
	 * server reported -2, in which case no search is made.
	 */
	int findPostIndex(List<PostInfo> posts){
		int indicatePostIndex = -1;
		if(currentPage != -2){
			for(int i=0; i<posts.size(); ++i){
				PostInfo info = posts.get(i);
				if(info.pid.equals(String.valueOf(postId))){
					indicatePostIndex = i;
					break;
				}
			}
		}
		return indicatePostIndex;
	}
	
	@Override
	public void onComplete() {
		loginTipsLayout.setVisibility(View.GONE);	
	}
	
	public void showErrorRes(int r){
		NetworkUtils.showToast(this, r);
		if(AppUtils.loadingDialog != null) {
			AppUtils.dismissLoadingDialog();
		}
	}

	/**
	 * Only one request runs at a time: while loading is true, later calls are dropped and leave
	 * loadMode alone. The full-screen loading state and the touch blocker on surfaceImage are used
	 * only before the first load.
	 */
	protected final void loadPage(int pageNumber, int loadMode) {
		if (NetworkUtils.isNetworkConnected(context)) {
			if (!loading) {
				setLoadMode(loadMode);
				loading = true; 
				Log.d("PostFinalActivity", "begin to request postInfo!");
				if(firstLoad){
					surfaceImage.setOnTouchListener(new TouchConsumeListener(this));
					loadingLayout.setVisibility(View.VISIBLE);					
					failLayout.setVisibility(View.GONE);					
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
				requestPostPage(pageNumber);
			}
		} else {
			showLoadFail();
		}

	}
	
	public void setReplyTarget(PostInfo info){
        replyBar.setVisibility(View.VISIBLE);
		replyEditText.requestFocus();
		replyEditText.setFocusable(true);
		replyEditText.setFocusableInTouchMode(true);		
		replyEditText.setText(null);
		// The previous hint is kept in replyHint before it is replaced with "reply:author", which
		// is the text isReplyToPost looks for.
		replyHint = replyEditText.getHint().toString();
		
		final InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		m.showSoftInput(replyEditText, 0);
		replyTarget = info;
		replyEditText.setHint(context.getResources().getString(R.string.coolyou_kupai_replay) + ":" + replyTarget.author);
	}
	
	
	/**
	 * 微博分享回调
	 */
	@Override
	public void a(com.sina.weibo.sdk.api.share.c response) {
		// Each of the three handled values of response.b shows a long toast, and value 2 also
		// appends response.c. Any other value shows nothing.
		switch (response.b) {
		case 0:
			Toast.makeText(this, R.string.coolyou_weibosdk_toast_share_success,Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.coolyou_weibosdk_toast_share_failed,Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(
					this,
					getResources().getString(R.string.coolyou_weibosdk_toast_share_canceled) + "Error Message: "
							+ response.c, Toast.LENGTH_LONG).show();

			break;
		}
	}
	
	
	public void handleReplyResult(String status, String message){
		replyProgress.setVisibility(View.GONE);
		replyButton.setVisibility(View.VISIBLE);
		// Example: a replyCount of 12 shows 13. The new floor is appended and scrolled to only
		// when the adapter and replyResult both exist.
		if(status.equals("1")){ // 回复成功
			replyNumText.setText(String.valueOf(++replyCount));			
			if(adapter != null && replyResult != null) {				
				posts.add(replyResult);
				adapter.setPosts(posts);
				adapter.updateCount(posts, true);
				adapter.notifyDataSetChanged();
				listView.setSelection(listView.getBottom());
			}			
			resetReplyInput();
		} else if (status.equals("-1") || status.equals("-2")) {
			Toast.makeText(PostFinalActivity.this, message, Toast.LENGTH_SHORT).show();
		} else if (status.equals("-3")) {
			Toast.makeText(PostFinalActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	
	public void dismissPopup(){
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}
	
	final void bindPostDetail(){
		
		forumName = detailData.forumName;
		forumInfoText.setText(forumName);
		
		totalPage = detailData.totalPage;
		replyCount = detailData.replies;
		excellentCount = detailData.recommendAdd;
		recommendFlag = detailData.recommendFlag;
	
		favoriteFlag = detailData.favoriteFlag;
		authorId = detailData.threadAuthorId;	
		threadSubject = detailData.threadSubject;		
		
		// Order matters: totalPage and the server's page must be set before updatePageRange checks
		// and moves the window.
		setPageNumFromDetail();
		updatePageRange(pageNumber, getLoadMode());
	}
	
	final void setPageNumFromDetail() {
		currentPage = detailData.currentPage;
		// -2 表示跳到最后一页
		if(currentPage != -2) {
			pageNumber = currentPage;		
		}
	}
	
	/**
	 * 回复任务
	 */
	public void onReplyClick() {
		PostFinalActivity.this.setAttachVisibility(View.GONE);
		// With three or fewer images the reply task runs; with more, a toast is shown and the send
		// button comes back. The default tid and fid are used only when both are null.
		if (imageUris.size() <= 3) {
			if(tid == null && fid == null) {
				tid = NetworkUtils.getDefaultTid();
				fid = NetworkUtils.getDefaultFid();
			}
			new ReplyPostTask(this).execute();
		} else {
			NetworkUtils.showToast(this, R.string.coolyou_upload_image_too_more);
			replyProgress.setVisibility(View.GONE);
			replyButton.setVisibility(View.VISIBLE);
		}
	}
	
	/** A location fix arrived (msg 10007): show its address under the reply box. */
	final void showLocationAddress(String address){
		addressText.setText(address);
		locationSearchingLayout.setVisibility(View.GONE);
		locationAddressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The recommend answer (msg 10013): "0" is done and "1" was done before; a negative result is a
	 * refusal, which undoes the +1 shown at the tap.
	 */
	final void onRecommendResult(String result, String message){
		NetworkUtils.showTextToast(this, message);
		if (result != null && result.startsWith("-")) {
			recommendFlag = 0;
			excellentNumText.setText(String.valueOf(--excellentCount));
			excellentImage.setImageResource(R.drawable.coolyou_postexellent);
		}
	}

	public void hideImageGrid(){
		imagesGrid.setVisibility(View.GONE);
		addImageButton.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		// 离开当前浏览的帖子
		if (!StringUtils.isBlank(postUrl)) {
			MobclickAgent.onEvent(context, "browse");
		}
		super.finish();
	}
	
	void sendCancelCollectBroadcast(){
		Intent intentReceiver = new Intent("com.yulong.android.coolyou.canclecollect");	
		intentReceiver.putExtra("putPosition", putPosition);
		sendBroadcast(intentReceiver);		
	}
	
	public void startCellLocation(){
		cancelled = false;
		// The previous lookup's looper is quit before a new CellLocationThread starts.
		if (locationLooper != null) {
			locationLooper.quit();
		}
		CellLocationThread cl = new CellLocationThread(this);
		cl.start();
	}
	
	public void requestPrevPage() {
		final boolean networkAvailable = appState.isNetworkAvailable();
		// Loads page startPage in mode 2. In a single-page thread, at page 1, or while busy, it
		// only stops the pull animation; the toast appears only for a missing network.
		if (networkAvailable && (totalPage != 1) && (startPage != 0) && !loading) {	
			Log.d("PostFinalActivity", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\u02e2\ufffd\ufffd");
			hideFooter();
			postId = 0;	
			loadPage(startPage, 2);
		} else {	
			stopRefreshing();	
			if (!networkAvailable) {
				NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);	
			}
		}
	}
	

	public void hideReplyPanel(){
		bottomFunctionLayout.setVisibility(View.VISIBLE);		
		replyBar.setVisibility(View.GONE);	
		jumpPageBar.setVisibility(View.GONE);
		// Restoring the thread-reply hint switches buildReplyParams back to reply type "1".
		replyEditText.setHint(getString(R.string.coolyou_reply_back));
		setAttachVisibility(View.GONE);	
		if(attachPanel.getVisibility() == View.VISIBLE){
			attachPanel.setVisibility(View.GONE);		
		}
		hideKeyboard();		
	}
	
	@Override
	public void onPullRefresh() {
		// At page 1 the window is preset to 0..2 and page 1 is reloaded; mode 1 then leaves those
		// bounds alone because page 1 is inside them, so the list returns to page 1 alone.
		if (startPage != 0) {
			requestPrevPage();
		} else {
			final boolean networkAvailable = appState.isNetworkAvailable();
			if (networkAvailable && !loading) {
				hideFooter();
				postId = 0;
				endPage = 2;
				loadPage(1, 1);
			} else {
				stopRefreshing();
				if (!networkAvailable) {
					NetworkUtils.showToast(this,
							R.string.coolyou_network_connect_fail);
				}
			}

		}
	}
	
	@Override
	public void onLoadMore() {
		final boolean networkAvailable = appState.isNetworkAvailable();
		// Example: totalPage 5 and endPage 3 load page 3 in mode 3, after which endPage becomes 4.
		if (networkAvailable && (totalPage != 1) && endPage < (totalPage + 1) && !loading) {
			showLoadingFooter();			
			postId = 0;	
			loadPage(endPage, 3);	
		}  else {
			stopRefreshing();
			if (!networkAvailable) {
				NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
			}
		}
	}

	public int getStartPage(){
		return startPage;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 分享后的回调
		try{
			shareCallback.getController().handleResult(requestCode, resultCode, data);
		}catch(NullPointerException e){
			e.printStackTrace();
		}

		// The branches switch on resultCode, not requestCode; 100 and 20 are custom result codes.
		switch (resultCode) {
			case RESULT_OK:
				Log.d("PostFinalActivity", "RESULT_OK");
				// A null tmpImageUri means there is no captured image to add.
				if (tmpImageUri == null) {
					break;
				} else if (imageUris.size() <= 6) {
					imageUris.add(tmpImageUri);
					refreshImageGrid();
				} else {

					NetworkUtils.showToast(this, R.string.coolyou_upload_image_too_more);
				}
				break;
	
			case RESULT_CANCELED:
				// On cancel, the temporary image file is deleted and the URI is forgotten.
				if (tmpImageUri != null) {
					// 清除
					File tmpFile = new File(tmpImageUri.getPath());
					if (tmpFile != null && tmpFile.exists()) {
						tmpFile.delete();
					}
					tmpImageUri = null;
				}
				break;
	

			case 100:
				Log.d("PostFinalActivity", "RESULT_ADD_IMAGE_RESULT");
				ArrayList<Uri> mTmpUriList = data
						.getParcelableArrayListExtra("ImageBrowser.selectImage");
				if (!mTmpUriList.isEmpty()) {
					Log.d("PostFinalActivity", "mTmpUriList:" + mTmpUriList);
					imageUris.addAll(mTmpUriList);
					refreshImageGrid();
				}
				break;
	
			// 表情图标点击处理
			case 20:
				if (data != null) {
					String key = data.getStringExtra("name");
					// The expression name is inserted at the cursor rather than appended.
					int insertIndex = replyEditText.getSelectionStart();
					replyEditText.getText().insert(insertIndex, key);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		// The slide-out transition and the panel reset run after super.onBackPressed.
		this.hideReplyPanel();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coolyou_activity_post);
		// appState must be set before initViews, because initListView reads appState.cache;
		// parseIntent must run first too, because initToolBar reads fromSendPost.
		appState = AppState.getInstance();
		context = AppState.getApplicationContext();
		// 参数识别
		parseIntent();
		initViews();
		
		// Page 1 in mode 1; when the server reports another currentPage, setPageNumFromDetail
		// moves to it. The picture setting must be in the URL before this first request.
		updateImageSetting();
		loadPage(1, 1);
		shareCallback = new ShareCallback(this);

		// This local list shadows the listView field; it only passes the expression pager to
		// swipeLayout.
		List<ViewPager> listView= new ArrayList<ViewPager>();
		listView.add(expressionPager);
		swipeLayout.setViewPager(listView);
		
		// 如果是被新浪分享回调的话
		if (savedInstanceState != null) {
			shareCallback.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.recycleBitmap();
		}
		if (locationLooper != null) {
			locationLooper.quit();
		}

		if (imageLoader != null) {
			if (imageLoader.getCache() != null) {
				imageLoader.getCache().clearSoftCache();
				imageLoader = null;
			}
		}

		if (mHandler != null) {
			mHandler.detach();
		}

		// When the thread is not a favorite and a list position was passed in, a broadcast tells
		// the collection list to drop that item.
		if(favoriteFlag == 0 && putPosition != -1){
			// 未收藏时发送广播，取消收藏列表中的该项
		    sendCancelCollectBroadcast();
		}

		AppUtils.fixInputMethodLeak(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Opened with the "Activities" extra: finishing also opens MainActivity. Otherwise,
			// image select mode is left first, and only a later back press finishes.
			if (fromActivities) {
				finish();

				final Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				return true;
			} else if (imagePagerAdapter != null
					&& imagePagerAdapter.isSelectMode()) {
				imagePagerAdapter.setSelectMode(false);
				refreshImageGrid();
				return true;
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New intents, such as share responses, go to shareCallback once it exists.
		if (shareCallback != null) {
			shareCallback.handleIntent(intent, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		thumbSize = (int) getResources().getDimension(
				R.dimen.coolyou_add_iamge_minithumb);

		// 根据图片设置更新请求地址
		updateImageSetting();

		// The loader dropped in onStop is rebuilt here at the mini-thumbnail size.
		if (imageLoader == null) {
			imageLoader = ImageBrowserLoader.getInstance(
					this, new int[] { thumbSize, thumbSize });
		}
		
        updateLoginTips();
		
		prefs = getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		// The uid is "unLogin" when none is stored.
		loginUid = prefs.getString("uid", "unLogin");		
	}
	
	@Override
	protected void onStop() {
		// The soft cache is cleared and the loader dropped, so onResume builds a fresh one.
		if (imageLoader != null) {
			if (imageLoader.getCache() != null) {
				imageLoader.getCache().clearSoftCache();
				imageLoader = null;
			}
		}
		super.onStop();
	}

}
