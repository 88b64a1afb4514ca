/*
 * Builds and runs the expanded panel of a game-assist floating window, with four entry tiles for
 * forum, info, gift and message. The constructor starts an asynchronous login through the
 * resolver, then inflates the layout, hiding any tiles the GameAssistConfig marks hidden. The
 * login callback stores its result in mInput, sets isReady, and adds the appId and the configured
 * URLs. Clicks are refused with a toast until isReady is set and checkLogin passes. After that,
 * the forum tile opens AssistActivity and the info tile opens GameAssistContentActivity with the
 * login bundle; the message and gift tiles only show a toast. changeBg swaps the background and
 * arrow to match the screen side the window sits on.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.api.view.AssistActivity;
import com.zalrelor.uac.android.api.view.CustomResourceMgmt;
import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.api.view.PromptResource;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.Executor.RunNoThrowable;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.briteza.android.bbs.R;

/**
 * 此类主要用于大的浮窗显示
 */
public class FloatWindowBigView extends LinearLayout implements View.OnClickListener{

	private static final String TAG = "FloatWindowBigView";
	
	/**
	 * Panel container whose measured size fills viewWidth/viewHeight, and the region onTouchEvent
	 * treats as inside the panel.
	 */
	private View rootView;
	// 用于跳转到论坛、游戏信息等页面
	private RelativeLayout forum_ly, info_ly, gift_ly, message_ly;
	private ImageView forum_iv, info_iv, gift_iv, message_iv;
	private TextView forum_tv, info_tv, gift_tv, message_tv;
	// 左右指针
	private ImageView mRightArrow, mLeftArrow;
	/**
	 * Only held while initView inflates the layout; the finally block closes it and sets it back
	 * to null.
	 */
	private XmlResourceParser mXmlResourceParser = null;
	private AssetManager mAssetManager;
	/**
	 * Set in onResult even when the result lacks login keys, so onClick can tell "still loading"
	 * apart from "not logged in".
	 */
	boolean isReady = false;
	
	String appId;
	Context mContext;
	TKTResolver resolver;
	/**
	 * Null until the login callback runs. It then holds the login output plus appId and any
	 * forum_url/message_url entries.
	 */
	Bundle mInput;
	
	private GameAssistConfig mGameAssistConfig;
	
	private CustomResourceMgmt mCustomResourceMgmt;
	
	/**
	 * Natural panel size from an UNSPECIFIED measure in initView.
	 */
	int viewWidth, viewHeight;

	public FloatWindowBigView(Context context, TKTResolver resolver, String appId, GameAssistConfig gameAssistConfig) {
		super(context);
		this.appId = appId;
		this.mContext = context;
		this.resolver = resolver;
		this.mGameAssistConfig = gameAssistConfig;
		mCustomResourceMgmt = CustomResourceMgmt.get(mContext);
		// The login is handed to Executor, so its callback may finish before or after initView.
		// putConfigUrls reads the config assigned just above.
		getUserInfo();
		initView();
		setAnimator();
	}
	
	final boolean checkLogin() {
		// True only when a login result exists and contains all of uid, tkt and username.
		boolean istrue = (mInput != null) ? true : false;
		return istrue && mInput.containsKey("uid") && mInput.containsKey("tkt") && mInput.containsKey("username");
	}

	/**
	 * Only hides tiles. Tiles not flagged keep whatever visibility the layout gives them.
	 */
	private void configGameAssist() {
		if (mGameAssistConfig.isHideForum()) {
			forum_ly.setVisibility(GONE);
		}
		if (mGameAssistConfig.isHideInfo()) {
			info_ly.setVisibility(GONE);
		}
		if (mGameAssistConfig.isHideGift()) {
			gift_ly.setVisibility(GONE);
		}
		if (mGameAssistConfig.isHideMessage()) {
			message_ly.setVisibility(GONE);
		}
	}

	/** Puts the configured page addresses into the login result, which stratInfo passes on. */
	private void putConfigUrls() {
		if (mGameAssistConfig == null) {
			return;
		}
		if (!TextUtils.isEmpty(mGameAssistConfig.getmGameForumUrl())) {
			KVUtils.put(mInput, "forum_url", mGameAssistConfig.getmGameForumUrl());
		}
		if (!TextUtils.isEmpty(mGameAssistConfig.getmGameMessageUrl())) {
			KVUtils.put(mInput, "message_url", mGameAssistConfig.getmGameMessageUrl());
		}
	}

	// 登陆
	// 使用带回调函数的方法
	private void getUserInfo() {
		final Bundle input = new Bundle();
		final String callingTag = "[2][login]";
		final String prefix = callingTag + "[appId:" + appId + "][input:" + input + "]";
		Executor.execute(new RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				try {
					// The bundle passed to login is the one KVUtils.put returns, carrying appId
					// under the key "appId".
					Bundle loginInput = KVUtils.put(input, "appId", appId);
					resolver.login(mContext, loginInput, new OnResultListener() {

						@Override
						public void onResult(Bundle output) {
							// Replaces any earlier bundle. appId is written again so stratInfo,
							// which copies mInput into its intent, always passes it on.
							mInput = output;
							isReady = true;
							KVUtils.put(mInput, "appId", appId);
							putConfigUrls();
							// A result missing uid, tkt or username still leaves isReady true.
							// Later clicks then show the not-logged-in toast.
							if (checkLogin()) {
								LOG.d(TAG, prefix + " login succeed " + ": " + "mInput " + mInput.toString());
							} else {
								ToastHelper.getInstance().shortToast(mContext, L10NString.getString("umgr_rcode_user_unlogined"));
							}
						}

						@Override
						public void onError(ErrInfo error) {
							// The error code is mapped to a prompt resource through PromptResource
							// before it is shown.
							ToastHelper.getInstance().shortToast(mContext, PromptResource.getResId(error.getError()));
							LOG.i(TAG, prefix + " login error : " + error.toString());
						}

						@Override
						public void onCancel() {
							LOG.i(TAG, prefix + " login cancel");
						}

					});

				} catch (Throwable e) {
					LOG.e(TAG, prefix + " login failed(Throwable)", e);
				}
			}
		});
	}
	
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Bounds are inclusive. Example: a view at (100, 200) sized 300x150 accepts x from 100 to
		// 400 and y from 200 to 350.
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;

	}


	/**
	 * 从assets中加载布局并初始化各个子view
	 */
	private void initView() {
		try {
			// The layout comes from the app's resources by id. The parser is closed in the finally
			// block whether or not inflation succeeds.
			mXmlResourceParser = getResources().getLayout(R.layout.uac_gameassist_float_big);
			LayoutInflater.from(mContext).inflate(mXmlResourceParser, this);
		} catch (Exception e) {
			LOG.e(TAG, "init Big Float View error : ", e);
		} finally {
			if (mXmlResourceParser != null) {
				mXmlResourceParser.close();
				mXmlResourceParser = null;
			}
		}
		
		rootView = findViewById(R.id.rootview);
		forum_ly = (RelativeLayout) findViewById(R.id.gameassist_forum_ly);
		forum_iv = (ImageView) findViewById(R.id.gameassist_forum_iv);
		forum_tv = (TextView) findViewById(R.id.gameassist_forum_tv);
		// Each tile icon is loaded through CustomResourceMgmt at DENSITY_XHIGH with false as the
		// second argument; changeBg passes true for the backgrounds.
		SDKUtils.setBackground(forum_iv, mCustomResourceMgmt.getDrawable("uac_gameassist_forum", false, DisplayMetrics.DENSITY_XHIGH));
		forum_tv.setText(L10NString.getString("umgr_gameassist_forum"));
		
		info_ly = (RelativeLayout) findViewById(R.id.gameassist_info_ly);
		info_iv = (ImageView) findViewById(R.id.gameassist_info_iv);
		info_tv = (TextView) findViewById(R.id.gameassist_info_tv);
		SDKUtils.setBackground(info_iv, mCustomResourceMgmt.getDrawable("uac_gameassist_info", false, DisplayMetrics.DENSITY_XHIGH));
		info_tv.setText(L10NString.getString("umgr_gameassist_info"));
		
		message_ly = (RelativeLayout) findViewById(R.id.gameassist_message_ly);
		message_iv = (ImageView) findViewById(R.id.gameassist_message_iv);
		message_tv = (TextView) findViewById(R.id.gameassist_message_tv);
		SDKUtils.setBackground(message_iv, mCustomResourceMgmt.getDrawable("uac_gameassist_message", false, DisplayMetrics.DENSITY_XHIGH));
		message_tv.setText(L10NString.getString("umgr_gameassist_message"));
		
		gift_ly = (RelativeLayout) findViewById(R.id.gameassist_gift_ly);
		gift_iv = (ImageView) findViewById(R.id.gameassist_gift_iv);
		gift_tv = (TextView) findViewById(R.id.gameassist_gift_tv);
		SDKUtils.setBackground(gift_iv, mCustomResourceMgmt.getDrawable("uac_gameassist_gift", false, DisplayMetrics.DENSITY_XHIGH));
		gift_tv.setText(L10NString.getString("umgr_gameassist_gift"));
		
		mLeftArrow = (ImageView) findViewById(R.id.left_image_view);
		mRightArrow = (ImageView) findViewById(R.id.right_image_view);
		
		mRightArrow.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_close_arror_right", false, DisplayMetrics.DENSITY_XHIGH));
		mLeftArrow.setImageDrawable(mCustomResourceMgmt.getDrawable("uac_gameassist_close_arror_left", false, DisplayMetrics.DENSITY_XHIGH));
		
		// Only the right arrow starts hidden; the left arrow stays as the layout sets it until
		// changeBg runs.
		mRightArrow.setVisibility(GONE);
		
		// 设置点击监听
		forum_ly.setOnClickListener(this);
		info_ly.setOnClickListener(this);
		message_ly.setOnClickListener(this);
		gift_ly.setOnClickListener(this);
		
			// Tiles are hidden before the measure below, so GONE tiles take no space in viewWidth
			// and viewHeight.
			if (mGameAssistConfig != null) {
				configGameAssist();
			}
		
		invalidate();
		// UNSPECIFIED on both axes gives the panel's natural content size, independent of any
		// parent.
		rootView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		viewWidth = rootView.getMeasuredWidth();//获取大Item的宽度
	    viewHeight = rootView.getMeasuredHeight();//获取大Item的高度
		LOG.i(TAG, " rootView Width : " + viewWidth + "Height : " + viewHeight);
	}

	
	
	// 判断url是否是合法的
	private static boolean isUrlValid(String url) {
		// Accepts only non-empty strings with an http or https scheme.
		return (!TextUtils.empty(url)
				&& (URLUtil.isHttpUrl(url) || URLUtil
						.isHttpsUrl(url)));
	}

	private void setAnimator() {
		
	}
	
	private void startForm() {
		Intent intent = new Intent(mContext, AssistActivity.class);
		// Starting an activity from a context that is not an Activity, as a floating window's
		// context may be, needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final String url = "123";
		String formatUrl = "http://openapi.cloudservice.example/oauth2/gamebbs?appid=%s&uid=%s";
		// A valid url is passed as is. Otherwise the template is filled with appId and uid, using
		// an empty uid when none is stored. For example, appId "A1" and uid "42" give
		// appid=A1&uid=42.
		KVUtils.put(intent, "url", isUrlValid(url) ? url : String.format(formatUrl, appId, 
				KVUtils.get(mInput, "uid") == null ? "" : KVUtils.get(mInput, "uid")));
		mContext.startActivity(intent);
	}
	
	private  void stratInfo() {
		Intent intent = new Intent(mContext, GameAssistContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies the whole login bundle, including appId and the configured URLs, into the intent
		// extras.
		KVUtils.put(intent, mInput);
		// 临时账号使用不同的页面类型
		if (isTemporaryAccount(KVUtils.get(mInput, "username"))) {
			KVUtils.put(intent, "ACTIVITY_TYPE", 39); 
		}else {
			KVUtils.put(intent, "ACTIVITY_TYPE", 34); 
		}
		mContext.startActivity(intent);
	}

	/**
	 * 根据浮窗所在的一侧修改背景和箭头
	 * @param isRightSide
	 */
	public void changeBg(boolean isRightSide) {
		// A window on the right side shows the left-pointing arrow and the left background; the
		// left side mirrors this.
		if (isRightSide) {
			mRightArrow.setVisibility(GONE);
			mLeftArrow.setVisibility(VISIBLE);
			SDKUtils.setBackground(rootView, 
					mCustomResourceMgmt.getDrawable("uac_gameassist_left_bg", true, DisplayMetrics.DENSITY_XHIGH));
		}else {
			mLeftArrow.setVisibility(GONE);
			mRightArrow.setVisibility(VISIBLE);
			SDKUtils.setBackground(rootView, 
					mCustomResourceMgmt.getDrawable("uac_gameassist_right_bg", true, DisplayMetrics.DENSITY_XHIGH));
		}
	}

	public boolean isTemporaryAccount(String userName) {
		// A null or empty name is never temporary.
		return !TextUtils.isEmpty(userName) && userName.startsWith("CT");
	}

	@Override
	public void onClick(View v) {
		// The readiness check runs first, so a click before the login result arrives shows the
		// loading message rather than the not-logged-in one.
		if (!isReady) {
			ToastHelper.getInstance().shortToast(mContext, L10NString.getString("uac_gameassist_loading"));
			return;
		}
		if (!checkLogin()) {
			ToastHelper.getInstance().shortToast(mContext, L10NString.getString("umgr_rcode_user_unlogined"));
			return;
		}
		switch (v.getId()) {
		case R.id.gameassist_forum_ly:
			startForm();
			break;

		case R.id.gameassist_message_ly:
			ToastHelper.getInstance().shortToast(mContext, L10NString.getString("umgr_gameassist_developing"));
			break;
			
		case R.id.gameassist_gift_ly:
			ToastHelper.getInstance().shortToast(mContext, L10NString.getString("umgr_gameassist_developing"));
			break;
			
		case R.id.gameassist_info_ly:
			stratInfo();
			break;
			

		default:
			break;
		}
		// 将整个悬浮窗设置为默认值
		mOnFloatWindowTouchEvent.onTouchEventBig(-1, -1);
	}

	// 拦截触摸事件，如果在这里返回true，则子view不会收到触摸事件，事件都会到onTouch这里
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches inside the panel return false, so the event is not consumed here. Touches
		// outside tell the listener (-1, -1) and are consumed.
		if (inRangeOfView(rootView, event)) {
			LOG.d(TAG, "touch the View in of the Big Float View");
			return false;
		}
		mOnFloatWindowTouchEvent.onTouchEventBig(-1, -1);
		return true;
	}	
	
	/**
	 * Shared by onClick and onTouchEvent and assigned only through setOnTouchEventBig.
	 */
	private OnFloatWindowTouchEvent mOnFloatWindowTouchEvent;
	public void setOnTouchEventBig(OnFloatWindowTouchEvent onFloatWindowTouchEvent) { 
		LOG.d(TAG, "touch the View out of the Big Float View");
		mOnFloatWindowTouchEvent = onFloatWindowTouchEvent;
	}

}
