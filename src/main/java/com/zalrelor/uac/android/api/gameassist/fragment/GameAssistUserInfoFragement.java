/*
 * Screen showing the signed-in user's profile, with actions to close, switch account or open a
 * password-recovery page. When the view is created it first shows a cached photo for the uid if
 * one is on disk. It then requests basic user info with uid, tkt and appId. On success dealUser
 * fills in the nickname and phone and, when no cached photo path was found, downloads the remote
 * head image and shows it. beautyView runs once during view setup and again after the info
 * arrives, so the fetched nickname and phone appear.
 */
package com.zalrelor.uac.android.api.gameassist.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelor.uac.android.api.gameassist.GameAssistApi;
import com.zalrelor.uac.android.api.view.AssistActivity;
import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.PhotoUtil;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws.BasicWsApi;
import com.briteza.android.bbs.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GameAssistUserInfoFragement extends BaseGameAssistFragment implements View.OnClickListener {
	private static final String TAG = "GameAssistUserInfoFragement";
	private TextView mHeadTv; // 标题
	private ImageView mHeadIv; // 标题
	ImageView mPhotoIv;
	private TextView mUserTv; // 用户名
	private TextView mAccountTipTv; // 账号提示
	private TextView mPhoneTv, mPhoneTipTv; // 手机信息提示
	private TextView mPwdTipTv; // 密码管理提示

	private TextView mUrlTipTv; // 游戏密码找回提示
	private TextView mUrlTv; // 游戏密码找回url
	private Button mSwitchUserBt;

	private View mRootView;

	private String nickname;
	private String phone;
	/**
	 * Set in getUserInfo from PhotoUtil.getCacheFilepath. An empty value makes dealUser fetch the
	 * remote image.
	 */
	private String localPhoto;

	/**
	 * 美化ui
	 */
	private void beautyView() {
		// Nickname and phone are applied only when non-empty. The first call, made from initView
		// before any data arrives, leaves those views as the layout set them.
		if (!TextUtils.isEmpty(nickname))
			mUserTv.setText(nickname);
		if (!TextUtils.isEmpty(phone))
			mPhoneTv.setText(L10NString.getString("umgr_gameassist_phone", phone));
		mHeadTv.setText(L10NString.getString("umgr_gameassist_info"));
		mHeadIv.setImageDrawable(
				crMgmt.getDrawable("uac_gameassist_close", false, DisplayMetrics.DENSITY_XHIGH));

		mAccountTipTv.setText(L10NString.getString("umgr_gameassist_account_tip"));
		mPhoneTipTv.setText(L10NString.getString("umgr_gameassist_phone_tip"));
		mPwdTipTv.setText(L10NString.getString("umgr_gameassist_pwd_manage_tip"));
		mUrlTipTv.setText(L10NString.getString("umgr_gameassist_pwd_url_tip"));
		mUrlTv.setText(L10NString.getString("umgr_gameassist_pwd_url"));
		mSwitchUserBt.setText(L10NString.getString("umgr_gameassist_switch_account"));

		SDKUtils.setBackground(mRootView,
				crMgmt.getDrawable("uac_gameassist_bg", true, DisplayMetrics.DENSITY_XHIGH));
		SDKUtils.setBackground(mSwitchUserBt, crMgmt.getStatusDrawable("uac_gameassist_button_normal",
				"uac_gameassist_button_press", true));
	}

	/**
	 * Called from the getBasicUserInfo callback with the bundle it returned.
	 */
	final void dealUser(Bundle bundle) {
		nickname = KVUtils.get(bundle, "nickname");
		phone = KVUtils.get(bundle, "phone");
		// The remote head image is fetched only when getUserInfo found no cached photo path.
		if (TextUtils.isEmpty(localPhoto)) {
			String remotePhoto = KVUtils.get(bundle, "headimage");
			if (TextUtils.isEmpty(localPhoto)) {
				doGetUserLogo(remotePhoto);
			}
		}
		beautyView();
	}

	private void doGetUserLogo(String remotePhoto) {
		// On rcode 0 with a non-empty path, the image is decoded from that local file, and a
		// failed decode leaves the photo unchanged. A non-zero rcode or an empty path shows a
		// toast for rcode.
		mWsApi.getUserLogo(uid, remotePhoto, new BasicWsApi.OnGetUserLogoListener() {
			@Override
			public void onDone(int rcode, String logoPath) {
				if (rcode == 0 && !TextUtils.isEmpty(logoPath)) {
					Bitmap bitmap = getLoacalBitmap(logoPath);
					if (null != bitmap)
						mPhotoIv.setImageBitmap(bitmap);
				} else {
					showLongToast(rcode);
				}
			}
		});
	}

	/**
	 * Returns null when the file is missing. BitmapFactory.decodeStream also returns null for data
	 * it cannot decode, so callers must check for null.
	 */
	final Bitmap getLoacalBitmap(String filepath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(new FileInputStream(filepath));
		} catch (FileNotFoundException e) {
			LOG.e(TAG, "getLoacalBitmap error ", e);
		}
		return bitmap;
	}

	private void getUserInfo() {
		// Looks up a cached file path for this uid. The stored value later decides whether
		// dealUser downloads the remote photo.
		localPhoto = PhotoUtil.getCacheFilepath(uid);
		if (!TextUtils.isEmpty(localPhoto)) {
			Bitmap bitmap = getLoacalBitmap(localPhoto);
			if (null != bitmap) {
				mPhotoIv.setImageBitmap(bitmap);
			}
		}
		// This runs after the cache lookup, so localPhoto is already set when dealUser reads it.
		mWsApi.getBasicUserInfo(uid, tkt, appId, new BasicWsApi.OnBundleListener() {
			@Override
			public void onDone(int rcode, Bundle bundle) {
				LOG.d(TAG, "getBasicUserInfo bundle : " + bundle);
				if (rcode == 0) {
					dealUser(bundle);
				} else {
					showLongToast(rcode);
				}
			}
		});
	}

	private void initView() {
		mHeadTv = (TextView) mRootView.findViewById(R.id.coolyou_repair_site_list_mode); // 标题
		mHeadIv = (ImageView) mRootView.findViewById(R.id.coolyou_repair_site_province_info); // 标题
		mPhotoIv = (ImageView) mRootView.findViewById(R.id.coolyou_repair_site_city_info); // 用户头像
		mUserTv = (TextView) mRootView.findViewById(R.id.coolyou_map_site_phone);
		mAccountTipTv = (TextView) mRootView.findViewById(R.id.coolyou_map_site_dialog_call);
		mPhoneTv = (TextView) mRootView.findViewById(R.id.coolyou_map_site_dialog_title);
		mPhoneTipTv = (TextView) mRootView.findViewById(R.id.coolyou_map_site_dialog_Message);
		mPwdTipTv = (TextView) mRootView.findViewById(R.id.coolyou_map_site_dialog_negative);
		mUrlTipTv = (TextView) mRootView.findViewById(R.id.coolyou_refresh);
		mUrlTv = (TextView) mRootView.findViewById(R.id.coolyou_auto_answer);
		mUrlTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 给文字添加下划线
		mSwitchUserBt = (Button) mRootView.findViewById(R.id.coolyou_hello_answer);

		// Called before any user data exists, so only the fixed texts, icons and backgrounds take
		// effect here.
		beautyView();

		mHeadIv.setOnClickListener(this);
		mSwitchUserBt.setOnClickListener(this);
		mUrlTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coolyou_repair_site_province_info:
			mGetObjectFromActivityListener.finishActivity();
			break;
		case R.id.coolyou_hello_answer:
			// Switching account is handed to GameAssistApi with the host context. This fragment
			// does not finish itself here.
			GameAssistApi.noticeSwitchAccountListen(mContext);
			break;
		case R.id.coolyou_auto_answer:
			Intent intent = new Intent(mContext, AssistActivity.class);
			// Opens AssistActivity in a new task, passing the recovery page under the "url" key.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			KVUtils.put(intent, "url", "http://accounts.example/");
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before getUserInfo, because getUserInfo and its callbacks set images
		// and text on the views that initView looks up.
		super.onCreateView(inflater, container, savedInstanceState);
		// 引入布局
		mRootView = inflater.inflate(getmXmlResourceParser("uac_gameassist_userinfo"), container, false);
		initView();
		getUserInfo();
		return mRootView;
	}
}
