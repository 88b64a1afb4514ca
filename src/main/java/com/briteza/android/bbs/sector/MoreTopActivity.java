/*
 * Shows the top threads passed in the intent extra "topPostList" and offers a quick-reply bar with
 * faces, an attachment menu, image picking and a location lookup. onCreate binds the views, builds
 * the attachment menu and face pager, and hands topPosts to a SubBlockListAdapter. Bar clicks go
 * to one shared MoreTopClickListener2. sendReply builds the thread-list and upload URLs from the
 * current thread and forum ids and runs a SendPostTask. Results come back through the
 * ReplyCallback methods, which hide the progress GIF, restore the send button and reset or keep
 * the input. selectedImages is the picked-image list that refreshImageGrid renders, and
 * locationLooper lets a new lookup or onDestroy stop the previous lookup thread.
 */
package com.briteza.android.bbs.sector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.model.ThreadSummary;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.ExpressionPagerAdapter;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.utils.TimeLogger;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.viewpager.ImagePagerAdapter;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.XListView;

import java.io.File;
import java.util.ArrayList;

public class MoreTopActivity extends BaseActivity implements ReplyCallback {
	static String logTag = "MoreTopActivity";
	
	Context context;
	
	private AppState appContext;
	// =====================控件===============

	private TitleBar titleBar;

	SubBlockMessageHandler messageHandler;

	XListView contentList;

	/**
	 * Reply bar; while it is visible the Back key hides it instead of leaving the screen.
	 */
	RelativeLayout quickPostLayout;

	EditText replyEdit;

	String threadHint;

	private ImageView addMenuButton;

	private ImageView expressionButton;

	private ImageView addImageButton;

	LinearLayout attachPanel;

	LinearLayout facePanel;

	private LinearLayout menuPanel;

	private GridView imageGrid;

	private ViewPager facePager;

	private LinearLayout dotLayout;

	private ExpressionPagerAdapter faceHelper;

	ImageView sendButton;

	TextView addressText;

	LinearLayout addressLayout;

	LinearLayout searchingLayout;

	ImageView bottomDivider;

	GifView replyProgress;

	// ===================post参数部分==============

	private String forumId = "";

	String threadId = "";

	long lastClickTime = 0L;

	private int imageCount;

	// =====================例表数据==============

	private SubBlockListAdapter listAdapter;

	/**
	 * Filled by the camera result and by the image-browser result (code 100); cleared by
	 * resetInput.
	 */
	ArrayList<Uri> selectedImages = new ArrayList<Uri>();

	private ImagePagerAdapter imageGridAdapter;

	private Uri mTempImageUri;

	// ===================服务端Url==============

	String threadListUrl;

	String uploadUrl;

	private ArrayList<ThreadSummary> topPosts = new ArrayList<ThreadSummary>();

	// ===================OTHER==============

	String replyAction = "reply";

	String quoteText;

	private View.OnClickListener clickListener = new MoreTopClickListener2(this);

	CellLocationProvider locationProvider;
	/** The location thread's looper, quit when another lookup starts and at destroy. */
	volatile Looper locationLooper;

	/**
	 * Set back to true by closePanels and onError.
	 */
	boolean isEditing = true;

	String quickText = "";// 文本内容

	String addressBuffer = "";// 定位地址

	String imageIds = "";

	/**
	 * Appends with no separator.
	 */
	void appendText(String s) {
		quickText += s;
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.subblock_title);
		titleBar.setTitleRightIconVisitable(View.INVISIBLE);
		String head = getResources().getString(R.string.coolyou_more_top);
		titleBar.setTitleText(head);
		titleBar.setTitleBarIconLister(new MoreTopCallbacks(this));
	}

	/**
	 * Any exception from starting the activity, such as no activity handling the intent, is
	 * printed and swallowed, so the screen stays open.
	 */
	void startActivitySafely(Intent startPluginIntent, int requestCode) {
		try {
			startActivityForResult(startPluginIntent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void setPanelVisibility(int visibility) {
		facePanel.setVisibility(visibility);
	}

	/**
	 * Returns the bar to empty. Clearing selectedImages and refreshing the grid hides it, because
	 * the count drops to zero.
	 */
	private void resetInput() {
		replyProgress.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		selectedImages.clear();
		refreshImageGrid();
		if (locationProvider != null) {
			locationProvider.b();
		}
		replyEdit.setText("");
		imageIds = "";
		addressText.setText("");
		addressLayout.setVisibility(View.GONE);
		attachPanel.setVisibility(View.GONE);
		NetworkUtils.hideKeyboard(replyEdit);

	}

	private void initAttachMenu() {
		String[] names = getResources().getStringArray(R.array.coolyou_attachnames);
		// Builds one item per entry up to the shorter of the icon and name arrays, so arrays of
		// different lengths cannot index past either one.
		int count = UtilConstants.toolIcons.length < names.length ? UtilConstants.toolIcons.length
				: names.length;
		for (int i = 0; i < count; i++) {
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.coolyou_attachmenuitem, null);
			ImageView icon = (ImageView) layout.findViewById(R.id.menuicon);
			icon.setBackgroundResource(UtilConstants.toolIcons[i]);
			TextView name = (TextView) layout.findViewById(R.id.menuname);
			name.setText(names[i]);
			// Each item's id is its index, which lets the shared click listener tell the items
			// apart; weight 1 splits the width equally.
			layout.setId(i);
			layout.setOnClickListener(clickListener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			layout.setLayoutParams(params);
			menuPanel.addView(layout);
		}
	}

	final void closePanels() {
		isEditing = true;
		if (locationProvider != null)
			locationProvider.b();
		// Removes any pending message 10007 from messageHandler along with hiding the address
		// rows.
		if (messageHandler != null
				&& messageHandler.hasMessages(10007)) {
			messageHandler.removeMessages(10007);
		}
		searchingLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
		addressText.setText("");
	}

	private void refreshImageGrid() {
		imageCount = selectedImages.size();
		// Resizes the grid for the current count; the adapter is created once and afterwards only
		// gets the new list.
		NetworkUtils.updateGridLayout(this, imageGrid, imageCount);
		Log.d(logTag, "Add images count is :" + imageCount);
		if (this.imageCount > 0) {
			imageGrid.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.VISIBLE);

			if (imageGridAdapter == null) {
				imageGridAdapter = new ImagePagerAdapter(MoreTopActivity.this,
						imageGrid, selectedImages);
				imageGrid.setAdapter(imageGridAdapter);
			} else {
				imageGridAdapter.setImages(selectedImages);
				imageGridAdapter.notifyDataSetChanged();
			}
		} else {
			hideImageGrid();
		}
	}

	private void initFacePanel() {
		facePanel = (LinearLayout) findViewById(R.id.attach_panel_content_face);
		facePager = (ViewPager) findViewById(R.id.viewpager);
		dotLayout = (LinearLayout) findViewById(R.id.face_view_dot_linear);
		facePager.setOnPageChangeListener(new PageIndicatorListener(dotLayout));
		// The expression pager is set up only once, with replyEdit as the target of the chosen
		// faces.
		if (faceHelper == null)
			faceHelper = FaceExpressions.setupExpressionPager(
					MoreTopActivity.this, facePager, replyEdit,
					"FACE_DASHEN");
	}

	// ======================回调接口=====================
	@Override
	public void onSelected(int result) {
		NetworkUtils.showToast(this, result);
		replyProgress.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTextChanged(String result) {
		NetworkUtils.showToast(this, result);
		replyProgress.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPairSelected(String result, String tips) {
		// Only result "0" raises the adapter's praise count; the tip is shown in every case.
		if (result.equals("0") && listAdapter != null) {
			listAdapter.increasePraise();
		}
		NetworkUtils.showToast(this, tips);
	}

	@Override
	public void onPostSent(String ret, String file, String tips, Object object) {
		replyProgress.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		// Codes "1" and "-3" bump the comment count and clear the input, "-1" and "-2" leave the
		// input as typed, and any other code clears it without bumping. The tip toast and dialog
		// dismissal follow in every case.
		if (ret.equals("1") || ret.equals("-3")) {
			Log.d(logTag, file);
			resetListAdapter();
			resetInput();
		} else if (ret.equals("-1") || ret.equals("-2")) {
		} else {
			resetInput();
		}
		NetworkUtils.showToast(this, tips);
		com.a.a.d.a(this, "review", tips, 1);
		if (AppUtils.loadingDialog != null)
			AppUtils.dismissLoadingDialog();

	}

	@Override
	public void onError(String result) {
		// Shows the given text in the address row and ends the searching state.
		isEditing = true;
		addressText.setText(result);
		searchingLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
	}

	public EditText getReplyEdit() {
		return replyEdit;
	}

	@Override
	public void finish() {
		super.finish();

	}

	// ===================功能==============
	public void initListAdapter() {
		// The first call creates the adapter with showAll set; later calls only swap in topPosts.
		if (listAdapter == null) {
			listAdapter = new SubBlockListAdapter(this, topPosts, null,
					messageHandler, true);
			listAdapter.showAll = true;
			contentList.setAdapter(listAdapter);
		} else {
			listAdapter.setItems(topPosts);
			listAdapter.notifyDataSetChanged();
		}
	}

	public void sendReply() {
		// The URLs are rebuilt on every call from the current ids; for example tid 12 and fid 3
		// give "...getthreadlist.php?tid=12&fid=3".
		threadListUrl = AppUtils.getBaseUrl() + "apkapi/getthreadlist.php?";
		uploadUrl = AppUtils.getBaseUrl()
				+ "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
		threadId = NetworkUtils.getThreadId();
		forumId = NetworkUtils.getForumId();
		threadListUrl += "tid=" + threadId + "&fid=" + forumId;
		new SendPostTask(MoreTopActivity.this).execute();
	}

	public void startLocating() {
		// Quits the previous lookup thread's looper before starting another, so an older lookup
		// stops.
		if (locationLooper != null) {
			locationLooper.quit();
		}
		LocationThread2 task = new LocationThread2(MoreTopActivity.this);
		task.start();
	}

	public RelativeLayout getQuickPostLayout() {
		return quickPostLayout;
	}

	public void hideImageGrid() {
		imageGrid.setVisibility(View.GONE);
		addImageButton.setVisibility(View.GONE);
	}

	/**
	 * Only bumps the adapter's comment count; the items are left unchanged.
	 */
	public void resetListAdapter() {
		if (listAdapter != null) {
			listAdapter.increaseComment();
		}
	}

	// ========================GPS&WIFI&BS================================
	LocationListener locationListener = new LocationListenerImpl(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: 100 carries a list of picked images and 20
		// carries a name to insert.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Log.d(logTag, "RESULT_OK");
			if (selectedImages.size() <= 6) {
				selectedImages.add(mTempImageUri);
				refreshImageGrid();
			} else {
				NetworkUtils.showToast(this,
						R.string.coolyou_upload_image_too_more);
			}
			break;
		case Activity.RESULT_CANCELED:
			// A cancelled capture deletes the temporary image file and forgets its URI.
			if (mTempImageUri != null) {
				File f = new File(mTempImageUri.getPath());
				if (f != null && f.exists()) {
					f.delete();
				}
				mTempImageUri = null;
			}
			break;
		case 100:
			Log.d(logTag, "RESULT_ADD_IMAGE_RESULT");
			ArrayList<Uri> resultList = data
					.getParcelableArrayListExtra("ImageBrowser.selectImage");
			if(!resultList.isEmpty()) {
				Log.d(logTag, "mTmpUriList:"+resultList);
				selectedImages.addAll(resultList);
				refreshImageGrid();
			}
			break;
		case 20:
			if(data != null){
				String value = data.getStringExtra("name");
				// Inserts the returned name at the cursor rather than appending it.
				int index = replyEdit.getSelectionStart();
				replyEdit.getText().insert(index,value);
			}
			break;
		}
	}

	/** 初始化标识 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag,"onCreate");
		// Restarts the timing log and marks the start of the "Request-SubBlockList" measurement.
		TimeLogger.clear();
		TimeLogger.addMessage("Request-SubBlockList", "onCreate");
		TimeLogger.markStart("Request-SubBlockList");

		appContext = AppState.getInstance();
		context = AppState.getApplicationContext();
		setContentView(R.layout.coolyou_moretopactivity);
		initTitleBar();
		Intent intent = getIntent();
		if (intent != null) {
			// The cast assumes the extra holds an ArrayList of ThreadSummary.
			topPosts = (ArrayList<ThreadSummary>) intent.getExtras()
					.getSerializable("topPostList");
		}
		// 主界面初始化
		contentList = (XListView) findViewById(R.id.subblock_content);
		contentList.setPullLoadEnable(false);
		contentList.setPullRefreshEnable(false);
		quickPostLayout = (RelativeLayout) findViewById(R.id.quickpost_replay);
		replyEdit = (EditText) findViewById(R.id.post_replay_edittext);
		addMenuButton = (ImageView) findViewById(R.id.bt_add_menu);
		addMenuButton.setOnClickListener(clickListener);
		expressionButton = (ImageView) findViewById(R.id.bt_add_expression);
		expressionButton.setOnClickListener(clickListener);
		attachPanel = (LinearLayout) findViewById(R.id.attach_panel);
		menuPanel = (LinearLayout) findViewById(R.id.attch_panel_menu);
		imageGrid = (GridView) findViewById(R.id.add_images_gridview);
		addImageButton = (ImageView) findViewById(R.id.add_image);
		addImageButton.setOnClickListener(clickListener);
		sendButton = (ImageView) findViewById(R.id.post_replay_button);
		sendButton.setOnClickListener(clickListener);
		replyProgress = (GifView) findViewById(R.id.reply_progress);
		replyProgress.setMovieResource(R.raw.coolyou_loading);
		addressText = (TextView) findViewById(R.id.address_text);
		addressLayout = (LinearLayout) findViewById(R.id.location_address);
		searchingLayout = (LinearLayout) findViewById(R.id.location_searching);
		bottomDivider = (ImageView) findViewById(R.id.bottom_divider);

		// Runs after menuPanel and replyEdit are bound, since the menu items and the face pager
		// use them.
		initAttachMenu();
		initFacePanel();

		// Created before initListAdapter because the adapter receives this handler.
		messageHandler = new SubBlockMessageHandler(this);
		contentList.setOnTouchListener(new MoreTopTouchListener(this));
		replyEdit.setOnClickListener(new ShowInputClickListener(this));
		initListAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the adapter's bitmaps, stops any lookup thread, then drops queued handler messages
		// before releasing the handler.
		if (listAdapter != null) {
			listAdapter.recycleBitmaps();
		}
		if (locationLooper != null) {
			locationLooper.quit();
		}
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& quickPostLayout.getVisibility() == View.VISIBLE) {
			quickPostLayout.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
