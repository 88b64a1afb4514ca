/*
 * Shows the message thread with one other user and lets the user send a reply, add emoticons or
 * delete the whole conversation. onCreate reads both user ids, the other user's name and the
 * user's own avatar URL from the intent, wires the list, popup menu, input box and face panel,
 * then calls loadMessages. Loading and sending both start a LetterLoadTask after requestType is
 * set to "showmsg" or "send". Results return through onLoadResult, onSendResult and
 * onDeleteResult, which update model.items and the adapter. currentPage, firstLoad and
 * pullRefreshing carry paging state between loads, and leaving with an empty thread reports it
 * back to the caller.
 */
package com.briteza.android.bbs.letter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.post.PostInfo;
import com.briteza.android.bbs.utils.ExpressionPagerAdapter;
import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.PageIndicatorListener;
import com.briteza.android.bbs.views.CustomDialog;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class LetterContentActivity extends BaseActivity {
	
	/**
	 * Static and set in onCreate; toasts and the adapter use it, so it refers to the most recently
	 * created instance.
	 */
	static Context context;
	LetterApi api;
	boolean loadingMore;
	ListView listView;
	private LetterLoadTask loadTask;
	LetterHandler handler;
	private LetterAdapter adapter;
	PopupWindow popupWindow;
	private LinearLayout popupMenuView;
	private ExpressionPagerAdapter faceManager;
	private LinearLayout faceDotLayout;
	private ViewPager facePager;
	private LinearLayout loadingView;
	private LinearLayout pullLoadingView;
	private LinearLayout failView;

	EditText inputBox;
	ImageView sendButton;
	private ImageView expressionButton;
	GifView replyProgress;
	/**
	 * Holds the messages shown and the page bookkeeping; the adapter is handed model.items itself,
	 * not a copy made here.
	 */
	LetterListModel model = new LetterListModel();
	String draftText = "";
	public static String defaultText = "";
	protected PostInfo postInfo = null;
	private TitleBar titleBar;
	public AppState userManager;
	String myUserId = "", commUserId = "";
	private String commName = "";
	/**
	 * Page for the next load; replaced by the total page count on the first successful load.
	 */
	int currentPage = 1;
	private int pageSize = 10;
	private String myHeadUrl = "";

	/**
	 * True until the first successful load with a non-null list, which then moves currentPage to
	 * the last page.
	 */
	boolean firstLoad = true;
	/**
	 * Marks a load whose messages go in front of the existing ones; cleared only once a load
	 * returns messages.
	 */
	boolean pullRefreshing = false;
	private String logTag = "LetterContenActivity";
	/**
	 * Set before each LetterLoadTask: "showmsg" from onCreate and "send" from sendMessage.
	 */
	String requestType = "";
	private GifView gifView;
	LinearLayout attachPanel;
	
	private AbsListView.OnScrollListener scrollListener = new LetterScrollListener(this);
	
	private View.OnClickListener clickListener = new ReplyClickListener(this);
	
	final void setAttachPanelVisibility(int vi) {
		attachPanel.setVisibility(vi);
	}

	final void showDeleteDialog() {
		CustomDialog dialog = new CustomDialog(LetterContentActivity.this, R.style.myDialogTheme);
		dialog.setOnConfirmListener(new DeleteConfirmListener(this, dialog));
		dialog.show();
		dialog.setMessage(getResources().getString(R.string.coolyou_letterdeletesessionmsg));
		dialog.setCanceledOnTouchOutside(true);
	}
	
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(commName);
		titleBar.setTitleBarIconLister(new ActivityActionListener(this));
	}

	/**
	 * Called only after a successful non-empty send: clears the text, hides the keyboard and
	 * closes the face panel.
	 */
	private void resetInputBox() {
		inputBox.setText("");
		NetworkUtils.hideKeyboard(inputBox);
		setAttachPanelVisibility(View.GONE);
	}
	
	private void initFacePanel() {
		attachPanel = (LinearLayout) findViewById(R.id.attach_panel_content_face);
		facePager = (ViewPager) findViewById(R.id.viewpager);
		faceDotLayout = (LinearLayout) findViewById(R.id.face_view_dot_linear);
		facePager.setOnPageChangeListener(new PageIndicatorListener(faceDotLayout));
		// Built only once per activity, guarded by the null check.
		if (faceManager == null)
			faceManager = FaceExpressions.setupExpressionPager(this, facePager, inputBox, "FACE_DASHEN");
	}
	
	/**
	 * Every result hides the loading and failure views and shows the list; only result 1 empties
	 * the thread.
	 */
	public void onDeleteResult(int result) {
		loadingView.setVisibility(View.GONE);
		pullLoadingView.setVisibility(View.GONE);
		failView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (result == 1) {// 删除成功，清空本地消息列表
			model.items.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			Toast.makeText(context, getResources().getString(R.string.coolyou_letterdeletesuccess), Toast.LENGTH_SHORT).show();
		} else {// 如果出错
			Toast.makeText(context, getResources().getString(R.string.coolyou_letterdeletefailure), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On success with empty content, nothing changes and the input is kept. On failure, the typed
	 * text is kept as well.
	 */
	public void onSendResult(int result, LetterItem newMsg) {
		// The progress indicator is swapped back for the send button whatever the result.
		replyProgress.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		if (result == 1) {
			if (!newMsg.content.equals("")) {
				NetworkUtils.showToast(this, R.string.coolyou_sendletter_success);
				// The returned item is filled with this user's avatar and id before being
				// appended.
				newMsg.avatarUrl = myHeadUrl;
				newMsg.senderUserId = myUserId;
				model.items.add(newMsg);
				adapter.notifyDataSetChanged();
				listView.setSelection(listView.getBottom());
				resetInputBox();
			}
		} else {// 如果出错
			Log.d(logTag, "send letter failure" + String.valueOf(result));
			Toast.makeText(context, getResources().getString(R.string.coolyou_send_failed), Toast.LENGTH_SHORT).show();
			NetworkUtils.hideKeyboard(inputBox);
			setAttachPanelVisibility(View.GONE);
		}
	}
	
	public void onLoadResult(ArrayList<LetterItem> msgs, int totalPageCount, int result) {
		// Only result 1 counts as success; anything else shows the failure view and leaves the
		// list untouched.
		if (result == 1) {
			loadingView.setVisibility(View.GONE);
			pullLoadingView.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (msgs != null) {
				if (msgs.size() > 0) {
					// A pull refresh puts the new page in front: existing [c, d] with msgs [a, b]
					// becomes [a, b, c, d]; otherwise msgs are appended.
					if (pullRefreshing) {
						ArrayList<LetterItem> nmodel = new ArrayList<LetterItem>();
						nmodel.addAll(model.items);
						model.items.clear();
						model.items.addAll(msgs);
						model.items.addAll(nmodel);
					} else {
						model.items.addAll(msgs);
					}
					// Reset only when messages arrived, so an empty pull result keeps the next
					// load in pull mode.
					pullRefreshing = false;
				}
				// The first load jumps to the last page: a totalPageCount of 4 sets both
				// currentPage and model.currentPage to 4.
				if (firstLoad) {
					currentPage = totalPageCount;
					firstLoad = false;
				}
				model.currentPage = this.currentPage;
			}
			model.setPageCount(totalPageCount);
			currentPage = model.currentPage;
			// The adapter is created with the message handler on the first successful load; later
			// loads hand it the same list and refresh it.
			if (adapter == null) {
				adapter = new LetterAdapter(context, model.items, handler);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(model.items);
				adapter.notifyDataSetChanged();
			}
		} else {
			showLoadFailed();
		}
	}
	
	public void loadMessages() {
		// Without a network no task starts and only the failure view shows, whose click listener
		// is ReloadClickListener.
		if (userManager.isNetworkAvailable()) {
			// A pull refresh keeps the list visible with a small loader; a normal load hides the
			// list behind the full loading view.
			if (pullRefreshing) {
				pullLoadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			loadTask = new LetterLoadTask(this);
			loadTask.execute();
		} else {
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showPopupMenu() {
		// Offsets from dimension resources place the popup from the top-right; nothing shows if
		// the title bar has no right icon.
		int xPos = getResources().getDimensionPixelOffset(R.dimen.coolyou_subblock_popwindow_pos_x);
		int yPos = getResources().getDimensionPixelOffset(R.dimen.coolyou_subblock_popwindow_pos_y);
		if (titleBar.getRightTitleIcon() != null) {
			popupWindow.showAtLocation(titleBar.getRightTitleIcon(), Gravity.TOP | Gravity.RIGHT, xPos, yPos);
		}
	}
	
	public void dismissPopupMenu() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	public void sendMessage() {
		// Sending uses the same LetterLoadTask class as loading, with requestType switched to
		// "send" first.
		requestType = "send";
		setAttachPanelVisibility(View.GONE);
		NetworkUtils.hideKeyboard(inputBox);
		loadTask = new LetterLoadTask(this);
		loadTask.execute();
	}
	
	public void onSendFailed() {
		replyProgress.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		Toast.makeText(context, getResources().getString(R.string.coolyou_send_failed), Toast.LENGTH_SHORT).show();
	}
	
	public void showLoadFailed() {
		loadingView.setVisibility(View.GONE);
		pullLoadingView.setVisibility(View.GONE);
		failView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_lettercontentlist);
		// Assigned before LetterHandler and the toasts use the static context.
		context = this;
		// The launching intent must carry extras, because getExtras() is used without a null
		// check.
		Bundle b = this.getIntent().getExtras();
		myUserId = b.getString("myUserID");
		commUserId = b.getString("CommUserID");
		commName = b.getString("CommName");
		myHeadUrl = b.getString("myheadurl");
		listView = (ListView) findViewById(R.id.interletter_list);
		listView.setVerticalScrollBarEnabled(false);
		requestType = "showmsg";
		
		gifView = (GifView) findViewById(R.id.gif);
		gifView.setMovieResource(R.raw.test);
		
		// The scroll listener is installed before any data exists; the adapter arrives only in
		// onLoadResult.
		listView.setOnScrollListener(scrollListener);
		listView.setSelection(listView.getBottom());
		handler = new LetterHandler(context);
		userManager = AppState.getInstance();
		
		initTitleBar();
		popupMenuView = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_letterpopmenu, null);
		popupWindow = new PopupWindow(popupMenuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A transparent background together with setOutsideTouchable lets a touch outside the
		// popup dismiss it.
		ColorDrawable cd = new ColorDrawable(0x0000000);// 设置背景
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		TextView commnentView = (TextView) popupMenuView.findViewById(R.id.viewprofile);
		commnentView.setOnClickListener(new FansInfoClickListener(this));
		TextView favoriteView = (TextView) popupMenuView.findViewById(R.id.delsession);
		favoriteView.setOnClickListener(new PopupDismissListener(this));
		
		loadingView = (LinearLayout) findViewById(R.id.loading_dataprogress);
		pullLoadingView = (LinearLayout) findViewById(R.id.loading_pulldataprogress);
		failView = (LinearLayout) findViewById(R.id.loading_dataprogress_fail);
		failView.setOnClickListener(new ReloadClickListener(this));

		inputBox = (EditText) findViewById(R.id.post_replay_edittext);
		
		expressionButton = (ImageView) findViewById(R.id.bt_add_expression);
		expressionButton.setOnClickListener(clickListener);
		replyProgress = (GifView) findViewById(R.id.reply_progress);
		replyProgress.setMovieResource(R.raw.coolyou_loading);
		
		// Runs after inputBox is found, since the expression pager types into it.
		initFacePanel();
		listView.setOnTouchListener(new HideInputTouchListener(this));
		inputBox.setOnClickListener(new ShowInputClickListener(this));
		sendButton = (ImageView) findViewById(R.id.post_replay_button);
		sendButton.setOnClickListener(clickListener);
		NetworkUtils.hideKeyboard(inputBox);
		// Starts the first load with requestType "showmsg".
		loadMessages();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is handled here: an empty thread returns result 1 with the other user's id
		// under "deleteuserid" before finishing, and a non-empty one just finishes.
		if (keyCode == 4) {
			if (model.items.size() == 0) {
				Intent returnintent = new Intent();
				returnintent.putExtra("deleteuserid", commUserId);
				this.setResult(1, returnintent);
				finish();
			} else {
				finish();
			}
		}
		// Returns false for every key, including key code 4 after finish().
		return false;
	}
	
}
