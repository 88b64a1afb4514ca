/*
 * Shared base for the game-assist fragments. On attach it requires the host activity to implement
 * GetFromActivityListener, takes the web-service API, SMS helper and argument bundle from it, and
 * copies appId, uid, tkt, account and type from that bundle into protected fields. Subclasses then
 * inflate their layout from a parser loaded by name through getmXmlResourceParser and use these
 * fields in their requests. The fields stay null, and type stays 0, until onAttach has run.
 */
package com.zalrelor.uac.android.api.gameassist.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrelor.uac.android.api.gameassist.GetFromActivityListener;
import com.zalrelor.uac.android.api.view.BaseFragment;
import com.zalrelor.uac.android.api.view.CustomResourceMgmt;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.ws.SMSHelper;
import com.zalrelor.uac.android.common.ws.WsApi;

public class BaseGameAssistFragment extends BaseFragment {
	
	protected WsApi mWsApi;
	protected CustomResourceMgmt crMgmt;
	protected SMSHelper mSMSHelper;
	protected Context mContext;
	protected GetFromActivityListener mGetObjectFromActivityListener;
	protected Bundle mBundle;
	protected String appId, uid, tkt, account;
	/**
	 * Overwritten in onAttach from ACTIVITY_TYPE, which defaults to 34 when the key is missing, so
	 * the 0 here only holds before attach.
	 */
	protected int type = 0;
	protected XmlResourceParser mXmlResourceParser = null;
	protected AssetManager mAssetManager;
	
	/**
	 * Loads the layout resource of that name (res/layout/<name>.xml). On failure it logs and
	 * returns whatever parser the field already holds, which is null on a first failure.
	 */
	protected XmlResourceParser getmXmlResourceParser(String mXmlFileName) {

		try {
			Resources res = this.getResources();
			// getIdentifier returns 0 for an unknown layout name, and getLayout(0) then throws
			// NotFoundException, which is caught below. getActivity() must be non-null, so this
			// only works while the fragment is attached.
			mXmlResourceParser = res.getLayout(
					res.getIdentifier(mXmlFileName, "layout", getActivity().getPackageName()));
		} catch (Resources.NotFoundException e) {
			LOG.e(TAG, "Parser [mXmlFileName : " + mXmlFileName + ".xml ]+                                                           error : ", e);
		}
		return	mXmlResourceParser;
	}
	
	/**
	 * Returns true only for a non-empty account that begins with "CT". Null or empty input gives
	 * false.
	 */
	public boolean isTemporaryAccount(String acc) {
		/* 游客账号判断 */
		if (!TextUtils.isEmpty(acc) && acc.startsWith("CT")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mContext = activity;
			mGetObjectFromActivityListener = (GetFromActivityListener) activity;
			// If crMgmt is already set it is kept, so attaching again reuses the same
			// CustomResourceMgmt, taken from the application context.
			if(this.crMgmt == null){
				this.crMgmt = CustomResourceMgmt.get(mContext.getApplicationContext());
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement GetObjectFromActivityListener");
		}

		// These lines run only after the cast succeeded, so the listener is non-null here.
		mWsApi = mGetObjectFromActivityListener.getWsApi();
		mSMSHelper = mGetObjectFromActivityListener.getSMSAgent();
		mBundle = mGetObjectFromActivityListener.getBundle();

		/* 公共数据初始化 */
		appId = KVUtils.get(mBundle, "appId");
		uid = KVUtils.get(mBundle, "uid");
		tkt = KVUtils.get(mBundle, "tkt");
		account = KVUtils.get(mBundle, "username");
		// Example: a bundle without ACTIVITY_TYPE gives type 34.
		type = KVUtils.getInt(mBundle, "ACTIVITY_TYPE", 34);

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restored state is only logged here. The view itself comes from the superclass.
		if (null != savedInstanceState) {
			LOG.d(TAG, "onCreateView Bundle : " + savedInstanceState.toString());
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
