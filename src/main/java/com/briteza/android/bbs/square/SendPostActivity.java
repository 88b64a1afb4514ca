/*
 * Runs the screen for writing a forum thread or, when started with a "pagenum" extra, for editing
 * an existing post, and keeps unsent work as drafts in an SQLite table. onCreate copies draft
 * fields from the intent extras, builds the views and fills the board list from the sector
 * manager, a stored object or a background load. It then applies any shared text or images.
 * Results from other activities add camera or gallery images, a mention or a board choice, and a
 * JSON reply to an app-id lookup can also select the board. onSendResult and the failure helpers
 * first call cancelPendingRequests, then delete the draft, save it or finish.
 */
package com.briteza.android.bbs.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.stats.EventTracker;
import com.loopj.android.http.RequestParams;
import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.PostContentOpenHelper;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.content.ClickLinkMovementMethod;
import com.briteza.android.bbs.content.ContentItem;
import com.briteza.android.bbs.content.ContentList;
import com.briteza.android.bbs.content.ImageContent;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.content.ScoreEntry;
import com.briteza.android.bbs.content.TextContent;
import com.briteza.android.bbs.menu.BadgeMessageHandler;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.model.ForumType;
import com.briteza.android.bbs.model.SectorList;
import com.briteza.android.bbs.post.PostImageGetter;
import com.briteza.android.bbs.post.PostInfo;
import com.briteza.android.bbs.post.ReplyTagHandler;
import com.briteza.android.bbs.sector.BlockListManager;
import com.briteza.android.bbs.sector.SectorInfo;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.HttpRequester;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.utils.ResponseListener;
import com.briteza.android.bbs.utils.TimeLogger;
import com.briteza.android.bbs.utils.ExpressionPagerAdapter;
import com.briteza.android.bbs.viewpager.ImagePagerAdapter;
import com.briteza.android.bbs.views.TitleBar;
import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;
import com.selsaria.universalimageloader.core.imageaware.ImageNonViewAware;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being an activity, it receives HttpRequester replies through onResult and onError. The
 * requester is created in restoreSelection only when an "appID" extra is present.
 */
public class SendPostActivity extends BaseActivity implements ResponseListener {
	
	static String logTag = "SendPostActivity";
	
	/**
	 * The launch intent's extras, taken in onCreate. A "key" entry means the screen was opened
	 * from a saved draft, and initViews checks it again to refill the editors.
	 */
	private Bundle draftBundle;
	/**
	 * Uri of the camera image. A RESULT_OK result adds it to the image list; on RESULT_CANCELED
	 * its file is deleted and the field cleared.
	 */
	private Uri cameraImageUri;
	GridView imageGrid;//选中图片 gridView
	private ImageView faceButton;
	private ImageView locationButton;
	private ImageView atFriendButton;
	private ImageView photoButton;
	LinearLayout imageLayout;
	private TitleBar titleBar;
	private RelativeLayout blockChooseLayout;
	private ImagePagerAdapter imageAdapter;// 显示选定图片的gridView的适配器
	TextView addressText;
	LinearLayout addressLayout;
	LinearLayout searchingLayout;
	CellLocationProvider locationProvider;
	/** The location thread's looper, quit when another lookup starts and at destroy. */
	volatile Looper locationLooper;
	/**
	 * Set to this activity in onCreate before initViews runs, because initViews passes it to
	 * buildContentLayout and to the face-text builder.
	 */
	Context activityContext;
	private ScrollView scrollView;
	private LinearLayout titleLayout;
	LinearLayout faceLayout;
	private LinearLayout faceDotLayout;
	
	ViewPager facePager;
	/**
	 * Builds one editable, multi-line, background-free text box for an edit-mode page, with its
	 * text size set from the stored font level. Its HTML is rendered by Html.fromHtml, using
	 * PostImageGetter for embedded images and ReplyTagHandler for tags. faceLevel must be a
	 * decimal integer string such as the default "3", or Integer.valueOf throws
	 * NumberFormatException.
	 */
	@SuppressLint("NewApi")
	private static final EditText createTextEditor(Context context, ContentItem divideContent, String faceLevel) {
		EditText editText = new EditText(context);
		editText.setTextColor(context.getResources().getColor(R.color.coolyou_post_text_color));
		AppUtils.setTextSizeByLevel(false, Integer.valueOf(faceLevel),editText);
		editText.setEnabled(true);
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(false);
		editText.setLineSpacing(14f, 1f);
		editText.setCursorVisible(true);
		editText.setMovementMethod(ClickLinkMovementMethod.getInstance());

		editText.setText(Html.fromHtml(divideContent.getText(),
				new PostImageGetter(context, editText, divideContent.getText()),
				new ReplyTagHandler(context)));
		return editText;
	}

	/**
	 * Creates a full-width image view with a 12 px bottom margin and starts an asynchronous fetch
	 * of imageUrl through the shared AppState cache. The view is returned at once. The listener
	 * receives the view, its layout params and the display metrics, and the url is stored as the
	 * view's tag.
	 */
	private static final ImageView createImageView(Context context, String imageUrl,ContentList contentList) {
		ImageView imageView = new ImageView(context);
		LayoutParams param = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1f);
		param.setMargins(0, 0, 0, 12);
		imageView.setLayoutParams(param);
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int maxWidth = displayMetrics.widthPixels;// 屏幕宽度
		int maxHeight = displayMetrics.heightPixels;// 屏幕高度
		// Both sides are capped together when either one is too large. A 1080 x 1920 screen
		// requests 600 x 800, while a 480 x 800 screen keeps 480 x 800 because neither bound is
		// exceeded.
		if (maxWidth > 600
				|| maxHeight > 800)// 如果屏幕宽>600像素或者高>800像素
		{
			maxHeight = 800;// 图片高=最大高度800像素
			maxWidth = 600;// 图片宽=最大宽度600像素
		}

		ImageSize imageSize = new ImageSize(maxWidth, maxHeight);

		ImageNonViewAware imageAware = new ImageNonViewAware(imageSize,ViewScaleType.CROP);

		AppState.getInstance().cache.fetchBitmapWithDrawable(imageUrl, imageAware,(Drawable)null,new ImageSizingLoadingListener(context, imageView,param,displayMetrics));

		imageView.setTag(imageUrl);
		return imageView;
	}

	/**
	 * 构造文本控件(富文本)
	 */
	public static LinearLayout buildContentLayout(Context context,
			 ContentList divideContentList,ContentList allContentList) {
		// Lays out one page of an edited post as a vertical stack, in the order of
		// divideContentList. Each item becomes an editor or an image view depending on its
		// ContentItem subclass, and an item of any other type adds nothing. Every editor on the
		// page shares the font level read from the "myinfo" preferences.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);// 设置rootLayout是垂直布局
		SharedPreferences info = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		String faceLevel = info.getString("fontSizeSelect", "3");
		Iterator<?> iterator = divideContentList.iterator();
		while (iterator.hasNext()) {
			ContentItem contentItem = (ContentItem) iterator.next();
			if (contentItem instanceof ImageContent) {
				EditText textView = createTextEditor(context, contentItem,faceLevel);
				linearLayout.addView(textView);// 将新建的文本布局对象添加到根布局
			} else if (contentItem instanceof TextContent) {
				// 如果图片性质的url
				ImageView imageView = createImageView(context,contentItem.getText(), allContentList);
				linearLayout.addView(imageView);
			}
		}
		return linearLayout;
	}

	String draftTitle = "";
	String draftContent = "";
	/**
	 * Board id and type id sent with the post and stored with drafts. Draft extras, the
	 * "is_come_from_sendpost" extras, a board-pick result or an appID lookup reply replace these
	 * defaults.
	 */
	String forumId = "1128";
	String typeId = "424";
	String subtitle ="";
	public String postType = "newthread";
	/**
	 * Images picked for the post, in grid order. saveDraft stores the list with List.toString() as
	 * a bracketed, comma-separated string, and initViews splits it back apart.
	 */
	ArrayList<Uri> selectedImageUris = new ArrayList<Uri>();
	/**
	 * Set back to true by resetLocation and by showLocationAddress.
	 */
	boolean locationPending = true;
	private String blockId = "";
	/**
	 * Index of the chosen board in both blockList and blockNames, which are filled in the same
	 * order. -1 means none is chosen yet, which lets initBlockSpinner and onCreate pick the board
	 * whose id matches forumId.
	 */
	int blockIndex = -1;
	private String subBlockId = "";
	private int subBlockIndex = 0;
	private String savedTitle = "";
	private String savedContent = "";
	private String savedLocation = "";
	private String savedPicList = "";
	/**
	 * Row id of the draft this screen was opened from. It is empty for a new post, so saveDraft
	 * inserts a row and deleteDraft does nothing.
	 */
	private String draftKey = "";
	private String draftFid = "";
	private String draftTypeId = "";
	public BadgeMessageHandler menuManager;

	Context appContext;
	BlockListManager sectorManager;
	private SQLiteDatabase database;
	EditText titleEdit;
	private List<ForumInfo> blockList;
	EditText contentEdit;
	private ArrayAdapter<String> blockAdapter;
	private ImageBrowserLoader thumbCache;
	private int thumbSize;
	private ArrayList<ForumType> subBlockList;
	ArrayList<String> blockNames;
	String threadId;
	String cachedText;
	String tipText;
	String placeholderText;

	TextView searchTipText;
	String locationText;

	ActivityMessageHandler handler;

	/**
	 * Position in the source text just after the last character that appendSegment consumed.
	 */
	int textOffset = 0;

	/**
	 * HTML built up by appendHtml and appendSegment; it starts with an open paragraph tag.
	 */
	String htmlBuffer = "<p>";

	private int imageCount;
	private PostInfo postContent = new PostInfo();
	ProgressBar progressBar;

	/**
	 * Flattened children of the per-page layouts in edit mode. collectChildViews fills it and
	 * getFocusedEditText searches it.
	 */
	ArrayList<View> childViews = new ArrayList<View>();
	ArrayList<String> imagePathList= new ArrayList<String>();
	private SharedPreferences postPrefs;
	/**
	 * Intent extras as read by initViews. The presence of "pagenum" selects edit mode, in which
	 * onSendResult and the failure helpers neither save nor delete drafts.
	 */
	Bundle launchExtras;
	private AppState appManager;
	
	/**
	 * Limits how often a post can be sent, using the last send time in the "postParamLimit"
	 * preferences and the limit from PostUtils. With a 30000 ms limit and a last post 10000 ms
	 * ago, 20000 ms remain, so a toast reports 20 seconds and false is returned. With no stored
	 * time, the default 0 makes the gap huge and true is returned; this method only reads the
	 * stored time.
	 */
	protected boolean checkSendInterval() {
		boolean codeCheck = false;
		long currentTime = System.currentTimeMillis();
		long lastSendTime = postPrefs.getLong("lastSendPostTime",0);
		long sendTime = currentTime - lastSendTime;
		long limitPostInterval = PostUtils.getSendPostIntervalLimit(this);
		long lastTimeLimit = limitPostInterval - sendTime;
		if (lastTimeLimit > 0) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.coolyou_letter_send_content_time_limit_tips,
							(int) lastTimeLimit / 1000), Toast.LENGTH_SHORT)
					.show();
		} else {
			codeCheck = true;
		}
		return codeCheck;
	}
	/**
	 * 在输入面板中 树立 （点击） 监听
	 */
	private View.OnClickListener clickListener = new ToolbarClickListener(this);

	/**
	 * 定位监听
	 */
	LocationListener locationListener = new LocationUpdateListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ImageGridClickListener2(this);

	/**
	 * Sets up the title bar with its submit icon; taps on it go to a SendPostActionHandler that
	 * holds this activity.
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getString(R.string.coolyou_post_content));
		titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.coolyou_submit_post));
		titleBar.setTitleBarIconLister(new SendPostActionHandler(this));
	}

	/**
	 * Binds the views and listeners, then sets up the screen for its mode. Edit mode hides
	 * mentions, photos and board choice and rebuilds the post's pages, while a draft launch
	 * refills title, content, location and images. It ends by refreshing the image grid and the
	 * face pager, whose setup depends on the mode chosen here.
	 */
	private void initViews() {

		titleLayout = (LinearLayout) findViewById(R.id.edittitlelayout);// 键入标题内容的区域

		scrollView = (ScrollView) findViewById(R.id.scroll);

		imageGrid = (GridView) findViewById(R.id.add_images_gridview);// 选中的 图片
		imageGrid.setOnItemClickListener(itemClickListener);

		blockChooseLayout = (RelativeLayout) findViewById(R.id.block_choose);
		blockChooseLayout.setOnClickListener(clickListener);

		imageLayout = (LinearLayout) findViewById(R.id.image_layout);

		blockNameText = (TextView) findViewById(R.id.blockname);

		faceButton = (ImageView) findViewById(R.id.face);
		faceButton.setOnClickListener(clickListener);
		locationButton = (ImageView) findViewById(R.id.location);
		locationButton.setOnClickListener(clickListener);
		atFriendButton = (ImageView) findViewById(R.id.at_friend);
		atFriendButton.setOnClickListener(clickListener);
		photoButton = (ImageView) findViewById(R.id.photo);
		photoButton.setOnClickListener(clickListener);

		titleEdit = (EditText) findViewById(R.id.post_titile);// 标题输入框

		contentEdit = (EditText) findViewById(R.id.edit_content);// 内容输入框

		addressText = (TextView) findViewById(R.id.address_text);
		addressLayout = (LinearLayout) findViewById(R.id.location_address);
		searchingLayout = (LinearLayout) findViewById(R.id.location_searching);
		contentEdit.setOnTouchListener(new FacePanelTouchListener(this));
		titleEdit.setOnTouchListener(new EditorTouchListener(this));

		
		launchExtras = getIntent().getExtras();
		if (launchExtras != null && launchExtras.containsKey("pagenum")) {
			atFriendButton.setVisibility(View.GONE);
			photoButton.setVisibility(View.GONE);
			blockChooseLayout.setVisibility(View.GONE);
			threadId = launchExtras.getString("tid");
			// Gives the scroll view a fixed 300 px height with weight 1 in edit mode.
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,300,1);
			scrollView.setLayoutParams(params);
			postContent = (PostInfo) launchExtras.getSerializable("editcontent");
			int editPageNum = launchExtras.getInt("pagenum");
			titleEdit.setTextColor(getResources().getColor(R.color.coolyou_post_text_color));
			titleEdit.setText(postContent.subject);
			// The divided content list supplies the items for each page index below editPageNum.
			// It must have at least editPageNum entries, or get(i) fails.
			for (int i = 0; i < editPageNum; i++) {
				//1、分割所有文本集合
				List<?> allContentList = PostUtils.divideContent(postContent.contents);
				//构造正文布局 
				LinearLayout layout = buildContentLayout(activityContext,(ContentList) allContentList.get(i),postContent.contents);
				//2、将所有建立的正文 布局对象进行添加  到   标题 线性布局中
				titleLayout.addView(layout);
			}
			// Must run after all page layouts are added, since it copies their current children
			// into childViews for the loop below.
			collectChildViews();

			// 当前正文为 默认文本输入框状态下  屏蔽  默认文本输入框 (达到不要显示  和  接收焦点)
			contentEdit.setVisibility(View.GONE);
			for (int i = 0; i < childViews.size(); i++) {
				if (childViews.get(i) instanceof EditText) {
					EditText editText = (EditText) childViews.get(i);
					editText.setOnTouchListener(new FaceTouchListener(this));// 给
																				// EditText控件添加点击事件
				}
			}
		}
		// draftBundle is the same extras object read in onCreate, where savedTitle and the other
		// saved fields were already copied out.
		if (draftBundle != null && draftBundle.containsKey("key")) {
		 

			titleEdit.setText(savedTitle);
			// The stored content is decoded and normalised before the face codes in it are turned
			// into image spans.
			savedContent = NetworkUtils.decodeContent(savedContent);
			savedContent = NetworkUtils.normalizeContent(savedContent);
			
			SpannableString spanText = FaceExpressions.buildExpressionText(
					activityContext, savedContent,
					FaceExpressions.expressionPattern);
			contentEdit.setText(spanText);
			

			showLocationAddress(savedLocation);
			if(!savedPicList.equals("[]")){
			  int picLen = savedPicList.length();
			  String tempStr = savedPicList.substring(1, picLen-1);
			  String[] tempSplit = tempStr.split(",");
			  for (int i = 0; i < tempSplit.length; i++) {
				  Uri uri = Uri.parse(tempSplit[i].trim());
				  selectedImageUris.add(uri);
			  }
			}
		}
		
		refreshImageGrid();
		initFacePager();

	}

	
	
	/**
	 * Returns location to its starting state. locationPending becomes true, any queued 10007
	 * message is removed, and both the searching and address rows are hidden with the text
	 * cleared.
	 */
	final void resetLocation()
	{
		locationPending = true;
		if (locationProvider != null)
		{
			locationProvider.b();
		}
		if (handler != null && handler.hasMessages(10007))
		{
			handler.removeMessages(10007);
		}
		searchingLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
		addressText.setText("");
	}
	
	/**
	 * Shows the picked-image grid with four fixed-width columns, or hides it when nothing is
	 * picked. On a 1080 px screen with a 40 px face-size dimension, each column is (1080 - 40) / 4
	 * = 260 px. The adapter is created on the first call and later updated with the current list
	 * and width.
	 */
	private void refreshImageGrid()
	{
		 imageCount = selectedImageUris.size();
		NetworkUtils.layoutImageGrid(this, imageGrid, imageCount);
		Log.d(logTag, "Add images count is :" + imageCount);
		if (imageCount > 0) {
			showImageGrid();
			imageGrid.setVisibility(View.VISIBLE);
			imageGrid.setNumColumns(4);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int padding = (int) getResources().getDimension(R.dimen.coolyou_face_size);
			int itemwidth = (width - padding) / 4;

			LinearLayout.LayoutParams imageGridParams = new LinearLayout.LayoutParams(
					width, LayoutParams.WRAP_CONTENT);
			imageGrid.setLayoutParams(imageGridParams);
			imageGrid.setColumnWidth(itemwidth);
			imageGrid.setVerticalSpacing(8);
			imageGrid.setStretchMode(GridView.NO_STRETCH);
			if (imageAdapter == null) {
				imageAdapter = new ImagePagerAdapter(this, imageGrid,selectedImageUris);
				imageAdapter.setItemSize(itemwidth);
				imageGrid.setAdapter(imageAdapter);
			}else{
				imageAdapter.setItemSize(itemwidth);
				imageAdapter.setImages(selectedImageUris);
				imageAdapter.notifyDataSetChanged();
			}

		} else {
			hideImageGrid();
		}
	}
	/**
	 *  初始化 表情页面
	 */
	private void initFacePager() {
		// Connects the face pager to its dot indicator. The face adapter is built only outside
		// edit mode and only once, and it inserts into contentEdit, which edit mode hides.
		faceLayout = (LinearLayout) findViewById(R.id.post_face);
		facePager = (ViewPager) findViewById(R.id.viewpager);
		faceDotLayout = (LinearLayout) findViewById(R.id.face_view_dot_linear);
		facePager.setOnPageChangeListener(new PageIndicatorListener(faceDotLayout));
		if ((launchExtras == null
				|| (launchExtras != null && !launchExtras.containsKey("pagenum")))
				&& faceHelper == null) {
			faceHelper = FaceExpressions.setupExpressionPager(this, facePager,
					contentEdit, "FACE_DASHEN");
		}
	}

	/**
	 * Returns the focused editor among childViews, or a new unattached EditText when none is
	 * focused. Callers therefore never get null, but with no focused editor their input goes to a
	 * view that is not on screen.
	 */
	final EditText getFocusedEditText() {
		EditText editText = new EditText(appContext);// 新建EditText对象
		for (int i = 0; i < childViews.size(); i++) {
			// 找出当前获得焦点的EditText
			if (childViews.get(i) instanceof EditText) {
				EditText childAt = (EditText) childViews.get(i);
				if (childAt.isFocused()) {
					editText = (EditText) childViews.get(i);
					break;
				}
			}
		}
		return editText;
	}

	

	/**
	 * Cancels the running send task and clears every queued message and callback before detaching
	 * the handler. The handler field stays set afterwards.
	 */
	void cancelPendingRequests() {
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.detach();
		}
	}

	/**
	 * Starts an activity for a result and only prints the stack trace on failure, for example when
	 * no installed app handles the intent.
	 */
	final void startActivitySafely(Intent intent, int requestCode) {
		try
		{
			startActivityForResult(intent, requestCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * 显示图片网格
	 */
	public void showImageGrid() {
		imageGrid.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏图片网格
	 */
	public void hideImageGrid() {
		imageGrid.setVisibility(View.GONE);
	}

	/**
	 * Removes this screen's draft row after a successful post, opening the database lazily through
	 * the shared helper.
	 */
	void deleteDraft()
	{
		if (!draftKey.equals(""))
		{
			if (database == null)
			{
				database = draftDatabaseHelper(this).getWritableDatabase();
			}
			String draftID[] = { draftKey };
			database.delete("postcontent", "id= ?", draftID);
		}
	}

	/** The drafts database that MainActivity opens; opened here when the screen came first. */
	static PostContentOpenHelper draftDatabaseHelper(Context context) {
		// MainActivity.dbHelper is a shared static, created at database version 2 with the
		// application context so that it does not hold on to this activity.
		if (MainActivity.dbHelper == null) {
			MainActivity.dbHelper = new PostContentOpenHelper(context.getApplicationContext(),
					"postcontent_brs.db", null, 2);
		}
		return MainActivity.dbHelper;
	}

	void appendHtml(String s) {
		htmlBuffer += s;
	}

	/**
	 * Appends the text between textOffset and i, then the given image markup, and skips the
	 * character at i. With copy "ab#cd", textOffset 0 and i 2, "ab" plus the image is appended and
	 * textOffset becomes 3. Requires textOffset <= i <= copy.length().
	 */
	void appendSegment(String copy, int i, String image)
	{
		String text = copy.substring(textOffset, i);
		htmlBuffer += text + image;
		textOffset = i + 1;
	}

	/**
	 * Created once in initFacePager, and only outside edit mode.
	 */
	ExpressionPagerAdapter faceHelper;

	/**
	 * Handles the server's answer to a send after stopping pending work and writing the timing
	 * log. Status "1" shows the message followed by each score entry plus two spaces, so "Posted"
	 * with entries "+2" and "+1" gives "Posted+2  +1  ". It then deletes the draft unless editing.
	 * "-3" records the success event, shows the message and finishes; any other status records a
	 * failure and saves the draft. For status "1", list must not be null.
	 */
	@SuppressLint("SimpleDateFormat")
	public void onSendResult(String status, String appScore, String creditScore,String error, List<ScoreEntry> list) {
		cancelPendingRequests();
		Log.d(logTag, "error:" + status + "result:" + error + "url:" + creditScore);
		TimeLogger.addMessage("Request-SendPost", "sendpost  request end!");
		TimeLogger.markEnd("Request-SendPost");
		TimeLogger.writeLog("Request-SendPost");// 写入时间的记录
		if (status.equals("1"))
		{
			EventTracker.onEvent(appContext,"successPost", "successPost", 1);
			
			String scoreStr ="";
			Iterator<ScoreEntry> scoreIterator = list.iterator();
			while (scoreIterator.hasNext()) {
				ScoreEntry entry = (ScoreEntry) scoreIterator.next();
				scoreStr +=entry.toString() +"  ";
			}
			
			String receiveScoreContent = error + scoreStr;
			
			Toast.makeText(appContext, receiveScoreContent, Toast.LENGTH_SHORT).show();
			
			if (launchExtras == null
					|| (launchExtras != null && !launchExtras.containsKey("pagenum")))
			{
				deleteDraft();
			}
		}
		else if (status.equals("-3")) {
			EventTracker.onEvent(appContext,"successPost", "successPost", 1);
			Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();
			EventTracker.onEvent(appContext, "lostPost", "lostPost", 1);
			saveDraft();
		}
	}

	/**
	 * Appends the forums of every sector to blockList in order, then rebuilds the board names if
	 * any are present. A null or empty list leaves blockList as it was.
	 */
	public void onSectorsLoaded(List<SectorInfo> list) {
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				blockList.addAll(list.get(i).forums);
			}
		}
		if (blockList.size() > 0)
		{
			initBlockSpinner();
		}
	}
	/**
	 * Replaced on each appID lookup in restoreSelection.
	 */
	private HttpRequester httpRequester;
	/**
	 *  获得板块的位置
	 * @param result
	 */
	@Override
	public void onResult(String result) {
		// Both "fid" and "typeid" are read before either field is assigned, so a reply missing one
		// of them throws JSONException and changes nothing. A board whose id matches then becomes
		// the selection and its name is shown.
		try {
			JSONObject obj = new JSONObject(result);
			
			String fidStr = obj.getString("fid");
			String blockName3Str = obj.getString("typeid");
			
		    forumId = fidStr ;
			typeId = blockName3Str;
			if (blockList.size() > 0) {
				for (int i = 0; i < blockList.size(); i++) {
					if (blockList.get(i).id.equals(fidStr)) {
						subBlockList = (ArrayList<ForumType>) blockList.get(i).types;
						blockIndex = i;
						blockNameText.setText(blockNames.get(blockIndex));
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Dispatches on resultCode alone, so the camera, board-pick, mention and image-browser results
	 * are told apart by the code each one returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			Log.d(logTag, "RESULT_OK");
			// The size check runs before adding, so a list of 8 still takes the new image and can
			// reach 9; from 9 on, a toast refuses it.
			if (selectedImageUris.size() <= 8 )
			{
				selectedImageUris.add(cameraImageUri);
				refreshImageGrid();
			}
			else
			{
				NetworkUtils.showToast(this,R.string.coolyou_upload_image_too_more);
			}
			
			break;
		case Activity.RESULT_CANCELED:
			// A cancelled capture deletes the file the camera would have written and forgets its
			// Uri.
			if (cameraImageUri != null)
			{
				File file = new File(cameraImageUri.getPath());
				if (file != null)
				{
					if (file.exists())
					{
						file.delete();
					}
				}
				cameraImageUri = null;
			}
			break;
		
		case 3:
			if (data != null) {
				// 板块名
				int picked = data.getIntExtra("blockNameBack", -1);
				// An index outside blockNames leaves the previous choice unchanged.
				if (picked < 0 || blockNames == null || picked >= blockNames.size()) {
					break;
				}
				blockIndex = picked;
				blockNameText.setText(blockNames.get(blockIndex));

				if (blockList != null && blockList.size() > 0
						&& blockList.get(blockIndex) != null) {
					forumId = blockList.get(blockIndex).id;
					subBlockList = (ArrayList<ForumType>) blockList
							.get(blockIndex).types;
					// The first type of the chosen board becomes typeId; a board with no types
					// keeps the previous typeId.
					if (subBlockList != null && subBlockList.size() > 0) {
						typeId = subBlockList.get(0).typeId;
					}
					NetworkUtils.saveForumId(forumId);
					Log.e(logTag, "SENDPOST_FID:" + forumId);
					Log.e(logTag, "--BLOCKID --:" + typeId);
				}
			}
			break;
		case 20:
			if (data != null) {
				String atStr = data.getStringExtra("name");
				// The returned name is inserted at the cursor of the main content box.
				int index = contentEdit.getSelectionStart();// 获取光标所在位置
				Editable edit1 = contentEdit.getText();
				edit1.insert(index, atStr);// 光标所在位置插入文字
			}
			break;
		case 100:
			Log.d(logTag, "RESULT_ADD_IMAGE_RESULT");
			// The image browser must supply this extra. Its Uris are appended after the current
			// ones.
			ArrayList<Uri> parcelableArrayListExtra = data.getParcelableArrayListExtra("ImageBrowser.selectImage");
			if (!parcelableArrayListExtra.isEmpty())
			{
				Log.d(logTag, "mTmpUriList:" + parcelableArrayListExtra);
				selectedImageUris.addAll(parcelableArrayListExtra);
				refreshImageGrid();
			}
			break;
		default:
			break;
		}
	}
	private TextView blockNameText;
	
	/**
	 * Rebuilds blockNames in the same order as blockList and works out which board to show. Intent
	 * extras may first override forumId and typeId, and restoreSelection may set blockIndex from
	 * them; otherwise the board whose id equals forumId is chosen. The name is not shown here when
	 * an "appID" extra exists, because onResult sets it after the lookup.
	 */
	public void initBlockSpinner() {

		blockNames = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("is_come_from_sendpost")) {
			
			forumId = extras.getString("coolfans_block_id");
			typeId = extras.getString("coolfans_subblock_sort_id");
		}
		
		restoreSelection(extras);
		if (blockList.size() > 0) {
			for (int i = 0; i < blockList.size(); i++) {
				blockNames.add(blockList.get(i).name3);
				// No board chosen yet: show the one whose fid will be sent.
				if (blockIndex == -1 && blockList.get(i).id.equals(forumId)) {
					blockIndex = i;
				}
			}
			blockAdapter = new ArrayAdapter<String>(SendPostActivity.this,
					R.layout.coolyou_simple_spinner_item, blockNames);
			blockAdapter.setDropDownViewResource(R.layout.coolyou_spinner_dropdown);
			if (blockIndex < blockNames.size() && blockIndex >= 0
					&& (extras == null || !extras.containsKey("appID"))) {
				blockNameText.setText(blockNames.get(blockIndex));
			}
		}
	}

	/**
	 * Turns the ids from the extras into positions. The board id sets blockIndex and subBlockList,
	 * then the type id is looked up within that board's types to set subBlockIndex. With an
	 * "appID" extra, it replaces any earlier requester and posts the app id, and the reply arrives
	 * in onResult.
	 */
	private void restoreSelection(Bundle extras) {
		if (extras != null && extras.containsKey("coolfans_block_id")) {
			blockId = extras.getString("coolfans_block_id");
			if (blockList.size() > 0) {
				for (int i = 0; i < blockList.size(); i++) {
					if (blockList.get(i).id.equals(blockId)) {
						subBlockList = (ArrayList<ForumType>) blockList.get(i).types; 
						blockIndex = i;
						break;
					}
				}
			}
		}

		if (extras != null && extras.containsKey("coolfans_subblock_sort_id")) {
			subBlockId = extras.getString("coolfans_subblock_sort_id");
			if (subBlockList.size() > 0) {
				for (int i = 0; i < subBlockList.size(); i++) {
					if (subBlockList.get(i).typeId.equals(subBlockId)) {
						subBlockIndex = i;
						break;
					}
				}
			}
		}

		if (extras != null && extras.containsKey("appID"))
		{
			String appId = extras.getString("appID");
			if (httpRequester != null)
			{
				httpRequester.setSecure(true);
				httpRequester = null;
			}
			httpRequester = new HttpRequester(true);
			httpRequester.setListener(this);
			
			RequestParams params = new RequestParams();
			params.add("appid", appId);
			httpRequester.post("http://forum.example/apkapi/suggest.php?",params,true);
		}
	}

	/**
	 * Copies the direct children of each LinearLayout under titleLayout into childViews, one level
	 * deep and in display order. It appends, so each call adds the views again.
	 */
	void collectChildViews() {
		// 1、获取当前正文布局根节点 下 所有view节点数
		// 2、循环遍历每个正文布局   添加节点到容器
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			if (titleLayout.getChildAt(i) instanceof LinearLayout) {
				for (int j = 0; j < ((ViewGroup) titleLayout.getChildAt(i)).getChildCount(); j++) {
					View childAt = ((ViewGroup) titleLayout.getChildAt(i)).getChildAt(j);
					childViews.add(childAt);
				}
			}
		}
	}

	void setFaceLayoutVisibility(int flag) {
		faceLayout.setVisibility(flag);
	}
	/**
	 * Shared failure path: stops pending work, shows the message and keeps the text as a draft
	 * except in edit mode. showMessageAndSaveDraft below does the same with a ready string.
	 */
	public void showToastAndSaveDraft(int resId)
	{
		cancelPendingRequests();
		NetworkUtils.showToast(appContext,resId);
		if (launchExtras == null
				|| (launchExtras != null && !launchExtras.containsKey("pagenum")))
		{
			saveDraft();
		}
	}
	public void showMessageAndSaveDraft(String info)
	{
		cancelPendingRequests();
		NetworkUtils.showToast(appContext,info);
		if (launchExtras == null
				|| (launchExtras != null && !launchExtras.containsKey("pagenum")))
		{
			saveDraft();
		}
	}
	/**
	 * The running send task; cancelPendingRequests cancels and clears it.
	 */
	SendPostTask uploadTask;
	@Override
	public void onError() {
		Toast.makeText(activityContext, "fail", Toast.LENGTH_LONG).show();
	}
	

	/**
	 * Resolves a content Uri to the file path in the first row's media DATA column. Any failure,
	 * including a null cursor, is caught and returns "", which callers turn into a File that does
	 * not exist. A null column value is returned as null.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		  String[] proj = { MediaStore.Images.Media.DATA };
		  String result = "";
		  Cursor cursor = null;
		  try
		  {
			  cursor = getContentResolver().query(contentUri, proj, null, null, null);
			  int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			  cursor.moveToFirst();
			  result = cursor.getString(column_index);
		  }
		  catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }
		  finally
		  {
			  if (cursor != null)
			  {
				  cursor.close();
			  }
		  }
		  return result;
		}
	
	/**
	 * Order matters here. activityContext and the draft fields are set before initViews reads
	 * them, and blockList and the handler exist before the sector manager and board lookups use
	 * them. The board list comes from the sector manager, else from the stored "block" object,
	 * else from a background load when the network is up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_sendpost_activity_newlayout);
		initTitleBar();
		appManager = AppState.getInstance();// application 的 manager
		appContext = AppState.getApplicationContext();
		activityContext = this;
		menuManager = appManager.getRightMenu();//菜单栏
		postPrefs = getSharedPreferences("postParamLimit",Context.MODE_PRIVATE);

		draftBundle = getIntent().getExtras();

		if (draftBundle != null && draftBundle.containsKey("key"))
		{
			draftKey = draftBundle.getString("key");
			savedTitle = draftBundle.getString("title");
			savedContent = draftBundle.getString("content");
			draftFid = draftBundle.getString("postfid");
			draftTypeId = draftBundle.getString("posttypeid");
			savedLocation = draftBundle.getString("pos");
			savedPicList = draftBundle.getString("piclist");
			
			forumId = draftFid;
			typeId = draftTypeId;
		}
		blockList = new ArrayList<ForumInfo>();
		subBlockList = new ArrayList<ForumType>();
		handler = new ActivityMessageHandler(this);//消息handler
		sectorManager = new BlockListManager(appContext, handler, false);//sector 管理
		initViews();
		if (sectorManager.getBlockList().size() > 0) {
			int sectorCount = sectorManager.getBlockList().size();
			for (int i = 0; i < sectorCount; i++) {
				blockList.addAll(((SectorInfo) sectorManager.getBlockList().get(i)).forums);
			}
			initBlockSpinner();
		}else {
	    boolean networkAvailable = NetworkUtils.isNetworkConnected(this);
		Serializable serializable = appManager.loadObject("block");//从本地读取 block 
		SectorList sectorList = null;
		if (serializable != null && serializable instanceof SectorList)
		{
			sectorList = (SectorList) serializable;
		}
		else if (serializable instanceof List)
		{
			// The board list saves its sectors as a plain list.
			sectorList = new SectorList();
			sectorList.sectors = (List<SectorInfo>) serializable;
		}
		// With no usable stored sectors, the list is loaded in the background if connected;
		// otherwise the connection failure is only reported.
		if (sectorList == null
		|| (sectorList != null && sectorList.sectors == null)
		|| (sectorList != null && sectorList.sectors != null && sectorList.sectors.size() == 0))
		{
			if (!networkAvailable)
			{
				Toast.makeText(this, getResources().getString(R.string.coolyou_network_connect_fail), Toast.LENGTH_SHORT).show();
			}
			else
			{
				new BlockLoadTask(this).execute();
			}
		}
		else
		{
			for (int i = 0; i < sectorList.sectors.size(); i++)
			{
				blockList.addAll(sectorList.sectors.get(i).forums);
			}
			initBlockSpinner();
		}
		}
		// Fallback label when no board was chosen: the board matching forumId, or an empty label
		// while blockList is still empty, such as during the background load.
		if (blockIndex == -1)
		{
			String text = "";
			for (int i = 0;i < blockList.size(); i++)
			{
				if (blockList.get(i).id.equals(forumId))
				{
					text = blockList.get(i).name3;
					blockIndex = i;
					break;
				}
			}
			blockNameText.setText(text);
		}
		// Runs last, so shared text overwrites any draft text and shared images are added after
		// draft images.
		handleShareIntent();
	}

	/**
	 * Fills the editors from a share intent. A text type copies the subject and text extras; an
	 * image type does the same and also adds the streamed image or images. Content Uris become
	 * file Uris through getRealPathFromUri. Any image whose file lies inside this app's data
	 * directory is dropped, and Uris with other schemes are kept as given.
	 */
	private void handleShareIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			String type = intent.getType();
			if (Intent.ACTION_SEND.equals(action) && !type.equals("")) {
				if (type.indexOf("text/") != -1
						|| "text/plain".equals(type)) {
					String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
					String text = intent.getStringExtra(Intent.EXTRA_TEXT);
					if (subject != null) {
						titleEdit.setText(subject);  
						}
					if (text != null) {
						contentEdit.setText(text);
					}
				} else if (type.indexOf("image/") != -1) {
					String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
					String text = intent.getStringExtra(Intent.EXTRA_TEXT);
					if (subject != null) {
						titleEdit.setText(subject);  
						}
					if (text != null) {
						contentEdit.setText(text);
					}
					Intent i = SendPostActivity.this.getIntent();
					Uri imageUri = (Uri)i.getParcelableExtra(Intent.EXTRA_STREAM);
					if (imageUri != null) {
						if (imageUri.getScheme().equals("content")) {
							String realPath = getRealPathFromUri(imageUri);
							File file = realPath == null ? null : new File(realPath);
							if (file != null && file.exists() && !isInAppDataDir(file.getPath())) {
								selectedImageUris.add(Uri.fromFile(file));
							}
						}else if (!("file".equals(imageUri.getScheme()) && isInAppDataDir(imageUri.getPath()))) {
							selectedImageUris.add(imageUri);
						}
						refreshImageGrid();
					}
				}
			}else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && !type.equals("")) {
				if (type.indexOf("image/") != -1) {
					if (intent != null) {
						ArrayList<Parcelable> imageList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
						if (imageList != null) {
							for (Parcelable parcelable : imageList) {
								Uri uri = (Uri) parcelable;
								if (uri.getScheme().equals("content")) {
									String realPath = getRealPathFromUri(uri);
									File file = realPath == null ? null : new File(realPath);
									if (file != null && file.exists() && !isInAppDataDir(file.getPath())) {
										selectedImageUris.add(Uri.fromFile(file));
									}
								}else if (!("file".equals(uri.getScheme()) && isInAppDataDir(uri.getPath()))) {
									selectedImageUris.add(uri);
								}
							}
							refreshImageGrid();
						}
					}
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved before the test. With a data
	 * directory of /data/data/app, "/data/data/app/../app/files/x" is inside, while
	 * "/data/data/app2/x" is not, because the separator is part of the prefix. A null path counts
	 * as outside; an IOException counts as inside, so that path is rejected.
	 */
	private boolean isInAppDataDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Releases the input method's hold on this activity and quits the location thread's looper, if
	 * one was started, before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		AppUtils.fixInputMethodLeak(SendPostActivity.this);
		if (locationLooper != null) {
			locationLooper.quit();
		}
		super.onDestroy();
	}

	/**
	 * Creates the square thumbnail loader on resume. onStop clears its soft cache and drops it, so
	 * each return to the screen gets a new one.
	 */
	@Override
	protected void onResume() {
		thumbSize = (int) getResources().getDimension(R.dimen.coolyou_add_iamge_minithumb);
		if(thumbCache == null) {
			thumbCache = ImageBrowserLoader.getInstance(this,new int[] { thumbSize, thumbSize });
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (thumbCache != null && thumbCache.getCache() != null) {
			thumbCache.getCache().clearSoftCache();
			thumbCache = null;
		}
		super.onStop();
	}

	/**
	 * Writes the draft fields, board, location, picked images and a creation time into the
	 * "postcontent" table. It inserts for a new post, or updates the row named by draftKey. The
	 * uid comes from the "myinfo" preferences and defaults to "1". It then sets the draft badge
	 * flag, sends message 60010 to the menu handler and shows the title in curly quotes.
	 */
	@SuppressLint("SimpleDateFormat")
	void saveDraft()
	{
		if (database == null)
		{
			database = draftDatabaseHelper(this).getWritableDatabase();
		}
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String creattime = formatter.format(curDate);
		SharedPreferences info = appContext.getSharedPreferences("myinfo",
				Context.MODE_PRIVATE);
		String uid = info.getString("uid", "1");

		ContentValues values = new ContentValues();
		values.put("title", draftTitle);
		values.put("content", draftContent);
		values.put("postfid", forumId);
		values.put("posttypeid", typeId);
		values.put("location", locationText);
		values.put("piclist", selectedImageUris.toString());
		values.put("creattime", creattime);
		values.put("uid", uid);
		values.put("iskupai", "false");// 并没有针对 iskupai 参数 赋值
		if (draftKey.equals(""))
		{
			database.insert("postcontent", null, values);
		}
		else
		{
			String draftID[] = { draftKey };
			database.update("postcontent", values, "id= ?", draftID);
		}
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean("showDraftBadge", true);
		editor.commit();
		AppUtils.sendMessageWhat(menuManager, 60010);
		Toast.makeText(appContext,getResources().getString(R.string.coolyou_save_postinfo, "\u201c"+draftTitle+"\u201d"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty address changes nothing; otherwise the address row replaces the searching row.
	 */
	public void showLocationAddress(String address) {
		if (!address.equals(""))
		{
			locationPending = true;
			addressText.setText(address);
			searchingLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Quits the previous lookup's looper first, so only the newest thread keeps running.
	 */
	public void startLocationSearch() {
		if (locationLooper != null) {
			locationLooper.quit();
		}
		LocationSearchThread thread = new LocationSearchThread(this);
		thread.start();
	}

}
