/*
 * Shows a forum thread in a WebView and lets the user reply to it from a bar below the page.
 * onCreate reads the thread extras, wires the WebView clients and the reply bar, then calls
 * loadPage, which copies the login cookie into the WebView and marks a load as pending. Helper
 * classes (page client, toolbar listener, message handler, location thread, SendPostTask2) call
 * back into the package-private fields and methods here. The reply is built from shared state:
 * accumulatedText (body), replyPrefix (attachment ids), lastReplyText (location) and
 * selectedImages. onDestroy stops location work, detaches the handler and clears the pending flag.
 */
package com.briteza.android.bbs.square;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.PullCallback;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.viewpager.ImagePagerAdapter;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;
import com.mapbar.android.location.CellLocationProvider;

/**
 * A thread page shown in a WebView, with the reply bar (faces, images, location, @friend) below
 * it. Opened from lists for threads that have no native layout, and from pushes (extra
 * "Activities").
 */
public class StartWebView extends Activity implements PullCallback {

	WebView webView;
	LinearLayout bottomLayout;
	View loadingProgress;
	Context appContext;
	/**
	 * True when the start intent carries "Activities" = true; false by default.
	 */
	boolean fromPush;
	Handler uiHandler;
	/** True while a page load is pending; LoadTimeoutTask reports a timeout only then. */
	volatile boolean isReplyEnabled;
	/**
	 * Start URL, with "#pid<n>" appended when a pid is given; onComplete loads it again after
	 * login.
	 */
	String url;
	/**
	 * Fallback thread id for getSuffixAfterDash and getTidFromUrl when parsing fails, and part of
	 * threadListUrl.
	 */
	String tid;
	String fid;
	PopupWindow popupWindow;

	// reply bar
	LinearLayout attachPanel;
	LinearLayout attachPanelFace;
	EditText replyEditText;
	ImageView replyButton;
	GifView replyProgress;
	long lastSubmitTime;
	/**
	 * Holds at most three images, a cap that onActivityResult enforces; cleared after a successful
	 * reply.
	 */
	ArrayList<Uri> selectedImages = new ArrayList<Uri>();
	private GridView imagesGrid;
	private ImageView addImageButton;
	private ImagePagerAdapter imageAdapter;
	private View loginTips;

	// location
	boolean isReady = true;
	/**
	 * The "searching" row, hidden once an address is shown or the panel is reset.
	 */
	LinearLayout locationAddressView;
	LinearLayout locationAddressLayout;
	TextView addressText;
	/**
	 * Stopped through b() both in resetLocationPanel and in onDestroy.
	 */
	CellLocationProvider cellLocationProvider;
	/** The location thread's looper, quit when another lookup starts and at destroy. */
	volatile Looper locationLooper;
	/**
	 * Created during construction, before onCreate, so the location thread can use it as soon as
	 * it starts.
	 */
	LocationListener locationListener = new LocationUpdateListener(this);

	// what the reply sends
	/** The location text appended to the reply. */
	String lastReplyText = "";
	/** The reply body. */
	String accumulatedText = "";
	/** The uploaded attachment ids, "aid1,aid2,". */
	String replyPrefix = "";
	/**
	 * Built once from the base URL when the screen object is created.
	 */
	String uploadUrl = AppUtils.getBaseUrl()
			+ "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
	/**
	 * Set by startImageUpload just before the send task runs.
	 */
	String threadListUrl;
	String replyType = "reply";
	String messageText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_startwebview);
		appContext = this;
		// Detached in onDestroy.
		uiHandler = new ActivityMessageHandler(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("urladdress");
		tid = intent.getStringExtra("tid");
		fid = intent.getStringExtra("fid");
		fromPush = intent.getBooleanExtra("Activities", false);
		// 0, the default, means no floor anchor.
		int pid = intent.getIntExtra("pid", 0);
		// Example: url "thread-7-1-1.html" and pid 42 give "thread-7-1-1.html#pid42"; a pid of 0
		// or less leaves the URL unchanged.
		if (url != null && pid > 0) {
			// Jump to the floor that was mentioned or replied to.
			url = url + "#pid" + pid;
		}

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		String blockName = intent.getStringExtra("blockname");
		// With no "blockname" extra, the title is empty rather than null.
		titleBar.setTitleText(blockName != null ? blockName : "");
		titleBar.setTitleRightIconVisitable(View.GONE);
		titleBar.setTitleBarIconLister(new ExitActionListener(this));

		loginTips = findViewById(R.id.content_login_tips);
		loginTips.setOnClickListener(new LoginClickListener(this));

		loadingProgress = findViewById(R.id.loading_progress);
		((GifView) loadingProgress).setMovieResource(R.raw.coolyou_loading);
		webView = (WebView) findViewById(R.id.webview);
		initWebView();
		initReplyBar();

		// A missing URL makes loadPage return at once, so the page stays blank and no load is
		// marked pending.
		loadPage(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, because login can complete on another screen.
		loginTips.setVisibility(AppUtils.isLoggedIn(this) ? View.GONE : View.VISIBLE);
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Together with the next line, the page is laid out at its own width and then zoomed out
		// to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new PageClient(this));
		webView.setWebChromeClient(new ProgressClient(this));
		webView.setDownloadListener(new DownloadHandler(this));
		webView.setOnKeyListener(new BackKeyListener(this));
		webView.setOnCreateContextMenuListener(new ContextMenuSuppressor(this));
		webView.setOnTouchListener(new TouchListener(this));
	}

	private void initReplyBar() {
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		replyEditText = (EditText) findViewById(R.id.post_replay_edittext);
		replyButton = (ImageView) findViewById(R.id.post_replay_button);
		replyProgress = (GifView) findViewById(R.id.reply_progress);
		replyProgress.setMovieResource(R.raw.coolyou_loading);
		attachPanel = (LinearLayout) findViewById(R.id.attach_panel);
		attachPanelFace = (LinearLayout) findViewById(R.id.attach_panel_content_face);
		locationAddressView = (LinearLayout) findViewById(R.id.location_searching);
		locationAddressLayout = (LinearLayout) findViewById(R.id.location_address);
		addressText = (TextView) findViewById(R.id.address_text);
		imagesGrid = (GridView) findViewById(R.id.add_images_gridview);
		addImageButton = (ImageView) findViewById(R.id.add_image);

		// A single listener serves the send button, the menu and face buttons, the add-image
		// button and the attach menu items built below.
		ReplyToolbarClickListener listener = new ReplyToolbarClickListener(this);
		replyButton.setOnClickListener(listener);
		findViewById(R.id.bt_add_menu).setOnClickListener(listener);
		findViewById(R.id.bt_add_expression).setOnClickListener(listener);
		addImageButton.setOnClickListener(listener);
		replyEditText.setOnClickListener(new InputFocusListener(this));

		// Attach menu: the item ids are their indexes (0 gallery, 1 location, 2 paint, 3 @friend).
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.attch_panel_menu);
		String[] names = getResources().getStringArray(R.array.coolyou_attachnames);
		// Bounded by the shorter of the two arrays, so a missing icon or a missing name never
		// overruns either index.
		for (int i = 0; i < UtilConstants.toolIcons.length && i < names.length; ++i) {
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_attachmenuitem, null);
			((ImageView) item.findViewById(R.id.menuicon)).setBackgroundResource(UtilConstants.toolIcons[i]);
			((TextView) item.findViewById(R.id.menuname)).setText(names[i]);
			item.setId(i);
			// Weight 1 gives every menu item an equal share of the row width.
			item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			item.setOnClickListener(listener);
			menuLayout.addView(item);
		}

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) findViewById(R.id.face_view_dot_linear);
		pager.setOnPageChangeListener(new PageIndicatorListener(dots));
		// The face pager inserts the chosen faces into the reply field, using the set named
		// "FACE_DASHEN".
		FaceExpressions.setupExpressionPager(this, pager, replyEditText, "FACE_DASHEN");
	}

	/** Loads a page with the login cookie and starts the page watchdog. */
	void loadPage(String pageUrl) {
		// A null or empty URL loads nothing and leaves isReplyEnabled unchanged.
		if (TextUtils.isEmpty(pageUrl)) {
			return;
		}
		String cookie = NetworkUtils.getCookie();
		if (!TextUtils.isEmpty(cookie)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Each cookie pair is set on its own. Example: "a=1; b=2;" gives "a=1" and "b=2", and
			// the empty piece after the last ';' is skipped.
			for (String part : cookie.split(";")) {
				if (part.trim().length() > 0) {
					cookieManager.setCookie(pageUrl, part.trim());
				}
			}
		}
		// Set before loadUrl, so a watchdog that fires during the load sees the load as pending.
		isReplyEnabled = true;
		webView.loadUrl(pageUrl);
	}

	void dismissPopupMenu() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Clearing the field makes a second call do nothing.
			popupWindow = null;
		}
	}

	/** "thread-19201501-1-1.html" gives "19201501". */
	String getSuffixAfterDash(String pageUrl) {
		try {
			return PostUtils.extractThreadId(pageUrl);
		} catch (RuntimeException e) {
			// If extraction throws, the start thread id is used instead.
			return tid;
		}
	}

	/** "forum.php?mod=viewthread&tid=5" gives "5". */
	String getTidFromUrl(String pageUrl) {
		String value = PostUtils.extractTid(pageUrl);
		return value != null ? value : tid;
	}

	/** Shows or hides the face panel. */
	void setAttachPanelVisibility(int visibility) {
		attachPanelFace.setVisibility(visibility);
	}

	/** Uploads the chosen images (if any), then sends the reply to the current thread. */
	void startImageUpload() {
		// Example: tid "5" and a null fid give ".../getthreadlist.php?tid=5&fid=".
		threadListUrl = AppUtils.getBaseUrl() + "apkapi/getthreadlist.php?tid=" + tid + "&fid="
				+ (fid != null ? fid : "");
		new SendPostTask2(this).execute(new Void[0]);
	}

	void startActivitySafely(Intent intent, int requestCode) {
		try {
			// Any failure to start, such as no matching activity, is only logged, and the caller
			// gets no result.
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void startLocationSearch() {
		// The earlier lookup thread stays alive inside loop(); quitting its looper lets that
		// thread end before a new one is started.
		if (locationLooper != null) {
			locationLooper.quit();
		}
		new LocationThread(this).start();
	}

	/** Stops locating and clears the address, so the next tap starts over. */
	void resetLocationPanel() {
		if (cellLocationProvider != null) {
			cellLocationProvider.b();
		}
		// Back to true, so the next tap on location starts a new lookup.
		isReady = true;
		addressText.setText("");
		locationAddressView.setVisibility(View.GONE);
		locationAddressLayout.setVisibility(View.GONE);
	}

	/** The page watchdog fired (msg 10001): the page did not finish within ten seconds. */
	void onReplyRequestFailed() {
		// Cleared so that a later watchdog tick does not report the same load a second time.
		isReplyEnabled = false;
		loadingProgress.setVisibility(View.GONE);
		// The shared loading dialog is dismissed only when one is showing.
		if (AppUtils.loadingDialog != null) {
			AppUtils.dismissLoadingDialog();
		}
		NetworkUtils.showToast(this, R.string.coolyou_network_connect_fail);
	}

	void showLocationAddress(String address) {
		addressText.setText(address);
		locationAddressView.setVisibility(View.GONE);
		locationAddressLayout.setVisibility(View.VISIBLE);
	}

	/** The reply answer (msg 10006): "1" clears the bar and reloads the page to show the floor. */
	void onReplySubmitResult(String error, String threadUrl, String msg) {
		// The send button comes back for every answer; only the "1" branch below clears the draft,
		// so after a failure the text, images and location stay for another try.
		restoreReplyButton();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		if ("1".equals(error)) {
			replyEditText.setText("");
			accumulatedText = "";
			replyPrefix = "";
			selectedImages.clear();
			// With the list empty, the refresh hides the grid and the add-image button.
			refreshImageGrid();
			resetLocationPanel();
			attachPanel.setVisibility(View.GONE);
			setAttachPanelVisibility(View.GONE);
			NetworkUtils.hideSoftInput(replyEditText);
			// Reloading keeps the "#pid" anchor of the current URL.
			webView.reload();
		}
	}

	void showMessage(String message) {
		restoreReplyButton();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	void showMessage(int resId) {
		showMessage(getString(resId));
	}

	private void restoreReplyButton() {
		replyProgress.setVisibility(View.GONE);
		replyButton.setVisibility(View.VISIBLE);
	}

	void appendContent(String s) {
		// Appended rather than replaced; it is only cleared after a successful reply.
		accumulatedText += s;
	}

	/** Login finished: show the page again with the new cookies. */
	@Override
	public void onComplete() {
		loginTips.setVisibility(AppUtils.isLoggedIn(this) ? View.GONE : View.VISIBLE);
		loadPage(url);
	}

	private void refreshImageGrid() {
		int count = selectedImages.size();
		// Sizes the grid for the current image count before it is shown or hidden.
		NetworkUtils.updateImageGrid(this, imagesGrid, count);
		if (count > 0) {
			imagesGrid.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.VISIBLE);
			// The adapter is created on first use; later refreshes hand it the same list and
			// notify it of the change.
			if (imageAdapter == null) {
				imageAdapter = new ImagePagerAdapter(this, imagesGrid, selectedImages);
				imagesGrid.setAdapter(imageAdapter);
			} else {
				imageAdapter.setImages(selectedImages);
				imageAdapter.notifyDataSetChanged();
			}
		} else {
			imagesGrid.setVisibility(View.GONE);
			addImageButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode: the picker and the doodle screen both
		// answer 100, and the friend picker answers 20.
		switch (resultCode) {
		case 100:
			// Images from the picker or a doodle; at most three go with a reply.
			ArrayList<Uri> uris = data != null ? data.<Uri>getParcelableArrayListExtra("ImageBrowser.selectImage") : null;
			if (uris != null) {
				for (Uri uri : uris) {
					// Example: with 2 images already selected and 3 picked, one is added, the
					// toast shows and the other two are dropped.
					if (selectedImages.size() >= 3) {
						NetworkUtils.showToast(this, R.string.coolyou_upload_image_too_more);
						break;
					}
					selectedImages.add(uri);
				}
				// The panel opens whenever a list came back, even if the cap let nothing in.
				attachPanel.setVisibility(View.VISIBLE);
				refreshImageGrid();
			}
			break;
		case 20:
			// @friend: insert the chosen names at the cursor.
			if (data != null && data.getStringExtra("name") != null) {
				// getSelectionStart gives -1 when the field has no cursor, so the index is clamped
				// to 0 and the names are inserted at the start.
				int index = Math.max(replyEditText.getSelectionStart(), 0);
				replyEditText.getText().insert(index, data.getStringExtra("name"));
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The provider is stopped first, then the looper is quit so the location thread can leave
		// loop() and end.
		if (cellLocationProvider != null) {
			cellLocationProvider.b();
		}
		if (locationLooper != null) {
			locationLooper.quit();
		}
		if (uiHandler instanceof ActivityMessageHandler) {
			((ActivityMessageHandler) uiHandler).detach();
		}
		// Cleared last, so a watchdog still queued for this screen reports nothing.
		isReplyEnabled = false;
		super.onDestroy();
	}
}
