/*
 * Screen that upgrades a temporary account by binding a phone number and a password. Tapping the
 * code button checks the phone number and asks the server to send an activation code. On success
 * it disables the button, starts a 60-second on-screen countdown and listens for the code by SMS,
 * filling it into the code field when it arrives. Tapping submit checks the phone, code and both
 * passwords, binds the phone to the current uid, then logs in with the new phone and password and
 * closes the activity on success. The abortCountdown flag links the SMS callback, which sets it,
 * with the countdown runnable, which checks it on every tick.
 */
package com.zalrelor.uac.android.api.gameassist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.util.ValidUtils;
import com.zalrelor.uac.android.common.ws.BasicWsApi;
import com.zalrelor.uac.android.common.ws.SMSHelper;
import com.briteza.android.bbs.R;

public class GameAssistUpgradeFragement extends BaseGameAssistFragment implements View.OnClickListener {
	private static final String TAG = "GameAssistUpgradeFragement";
	private TextView mHeadTv; // 标题
	private ImageView mHeadIv; // 标题

	EditText mInputCode;
	Button mCodeBtn;

	private TextView mPhoneTipTv; // 绑定手机号提示
	private TextView mCodeTipTv; // 验证码提示
	private TextView mPwdTipTv; // 密码设置提示
	private TextView mConfirmPwdTipTv; // 确认密码提示

	private EditText mInputPhone, mInputPwd, mInputConfirmPwd;
	private Button mSubmit;

	private View mRootView;

	/**
	 * Starts true, so no countdown runs at first. It is set false when a code request succeeds,
	 * and set back to true once an SMS code arrives, which makes the next countdown tick restore
	 * the button.
	 */
	boolean abortCountdown = true;

	/**
	 * 美化ui
	 */
	private void beautyView() {
		SDKUtils.setBackground(mRootView,
				crMgmt.getDrawable("uac_gameassist_bg", true, DisplayMetrics.DENSITY_XHIGH));

		mHeadTv.setText(L10NString.getString("umgr_gameassist_upgrade"));
		mHeadIv.setImageDrawable(
				crMgmt.getDrawable("uac_gameassist_close", false, DisplayMetrics.DENSITY_XHIGH));


		mPhoneTipTv.setText(L10NString.getString("umgr_gameassist_input_phone"));
		SDKUtils.setBackground(mInputPhone,
				crMgmt.getDrawable("uac_gameassist_input_bg", true, DisplayMetrics.DENSITY_XHIGH));

		mCodeTipTv.setText(L10NString.getString("umgr_gameassist_code_tip"));
		SDKUtils.setBackground(mInputCode,
				crMgmt.getDrawable("uac_gameassist_input_bg", true, DisplayMetrics.DENSITY_XHIGH));
		SDKUtils.setBackground(mCodeBtn, crMgmt.getStatusDrawable("uac_gameassist_button_normal",
				"uac_gameassist_button_press", true));
		mCodeBtn.setText(L10NString.getString("umgr_gameassist_get_code"));

		mPwdTipTv.setText(L10NString.getString("umgr_gameassist_pwd_tip"));
		SDKUtils.setBackground(mInputPwd,
				crMgmt.getDrawable("uac_gameassist_input_bg", true, DisplayMetrics.DENSITY_XHIGH));

		mConfirmPwdTipTv.setText(L10NString.getString("umgr_gameassist_confirm_pwd_tip"));
		SDKUtils.setBackground(mInputConfirmPwd,
				crMgmt.getDrawable("uac_gameassist_input_bg", true, DisplayMetrics.DENSITY_XHIGH));

		SDKUtils.setBackground(mSubmit, crMgmt.getStatusDrawable("uac_gameassist_button_normal",
				"uac_gameassist_button_press", true));
		mSubmit.setText(L10NString.getString("umgr_gameassist_submi"));
	}

	/**
	 * Reposts itself on the main looper once a second and shows the remaining count each time.
	 * Example: doCountDown(60, 0) shows 60 at once, then 59 one second later, down to 1. The tick
	 * with count 0, or the first tick after abortCountdown becomes true, resets the text and makes
	 * the button clickable again.
	 */
	final void doCountDown(final int countdown, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				int count = countdown;
				if (abortCountdown || count <= 0) {
					LOG.i(TAG, "[abortCountdown:" + abortCountdown + "]"
							+ "[count:" + count + "] countdown over ...");
					String text = L10NString.getString("umgr_get_authcode");
					mCodeBtn.setText(text);
					mCodeBtn.setClickable(true);
					return;
				}
				// 改变按钮显示
				String format = L10NString.getString("umgr_countdown_format");
				mCodeBtn.setText(String.format(format, count));
				doCountDown(--count, 1000);
			}
		}, delayMillis);
	}

	private void doRequestAuthCode(final String phoneNum) {
		// The server result goes to handleRequestAuthCode. Nothing on screen changes until that
		// callback runs.
		mWsApi.forwardPhoneGetActivateCode(phoneNum, appId, new BasicWsApi.OnCommonListener() {
			@Override
			public void onDone(int rcode) {
				LOG.i(TAG, "[rcode:" + rcode 
						+ "][username:" + phoneNum + "] request authCode callback");
				handleRequestAuthCode(rcode);
			}
		});
	} 

	/**
	 * The checks run in order and stop at the first failure. The password and its confirmation must
	 * each be valid (1003) and must match (5002).
	 */
	private void doValidateAuthCode(
			final String mMobile, String authCode, final String password, String confirmPwd) {
		boolean valid = false;
		valid = ValidUtils.isAccountValid(mMobile);
		if (!valid) {
			showLongToast(5000);
			return;
		}
		valid = ValidUtils.isCodeValid(authCode);
		if (!valid) {
			showLongToast(5001);
			return;
		}
		valid = ValidUtils.isPasswordValid(password);
		if (!valid) {
			showLongToast(1003);
			return;
		}
		valid = ValidUtils.isPasswordValid(confirmPwd);
		if (!valid) {
			showLongToast(1003);
			return;
		}
		if (!TextUtils.equal(password, confirmPwd)) {
			showLongToast(5002);
			return;
		}
		// This is reached only when every local check has passed. A zero rcode leads into doLogin
		// with the same phone and password, and any other code is shown as a toast.
		mWsApi.bindPhone(mMobile, authCode, uid, password,
				appId, new BasicWsApi.OnCommonListener() {
					@Override
					public void onDone(int rcode) {
						LOG.i(TAG, "[rcode:" + rcode + "][phoneNum:" + mMobile + "] bindPhoneNo callback");
						if (rcode == 0) {
							doLogin(mMobile, password);
						} else {
							showLongToast(rcode);
						}
					}
				});
	}

	final void handleRequestAuthCode(int rcode) {
		// abortCountdown must be cleared before doCountDown(60, 0) is posted. Otherwise the first
		// tick would see it true and reset the button at once.
		if (rcode == 0) {
			abortCountdown = false;
			mCodeBtn.setClickable(false);
			doCountDown(60, 0);
			// The SMS listener only passes the code on. Filling the field happens in
			// handleSMSAuthCodeCallback.
			mSMSHelper.recvAuthCode(new SMSHelper.OnRecvListener() {
				@Override
				public void onReceived(String authCode) {
					handleSMSAuthCodeCallback(authCode);
				}
			});
		} else {
			showLongToast(rcode);
		}
	}

	final void handleSMSAuthCodeCallback(final String authCode) {
		// Setting the flag ends the countdown at its next tick. The text is set through a runnable
		// posted to the activity's main looper, so the EditText is changed on the UI thread.
		abortCountdown = true;
		new Handler(getActivity().getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mInputCode.setText(authCode);
			}
		});
	}

	private void initView() {
		// onClick switches on the same R.id constants, so the two must stay in step.
		mHeadTv = (TextView) mRootView.findViewById(R.id.coolyou_online_common); // 标题
		mHeadIv = (ImageView) mRootView.findViewById(R.id.coolyou_loading_exception); // 标题

		mPhoneTipTv = (TextView) mRootView.findViewById(R.id.coolyou_service_info);
		mInputPhone = (EditText)mRootView.findViewById(R.id.coolyou_price_query);

		mCodeTipTv = (TextView) mRootView.findViewById(R.id.coolyou_policy_product_name);
		mInputCode = (EditText)mRootView.findViewById(R.id.coolyou_policy_repair_item);
		mCodeBtn = (Button)mRootView.findViewById(R.id.coolyou_policy_parts_change);

		mPwdTipTv = (TextView) mRootView.findViewById(R.id.coolyou_common_problem);
		mInputPwd = (EditText)mRootView.findViewById(R.id.coolyou_function_operate);

		mConfirmPwdTipTv = (TextView) mRootView.findViewById(R.id.coolyou_software_install);
		mInputConfirmPwd = (EditText)mRootView.findViewById(R.id.coolyou_repair_site_nearby);

		mSubmit = (Button)mRootView.findViewById(R.id.coolyou_repair_site_list);

		// beautyView sets text and backgrounds on every view above, so all of them must be
		// assigned before this call.
		beautyView();

		mSubmit.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
		mHeadIv.setOnClickListener(this);
	}

	protected void doLogin(String username, String password) {
		// The uid and tkt returned by login are not stored. On success a short toast is shown and
		// the host activity is asked to finish.
		mWsApi.login(username, password, appId, new BasicWsApi.OnLoginListener() {
			@Override
			public void onDone(int rcode, String uid, String tkt) {
				if (rcode == 0) {
					ToastHelper.getInstance()
						.shortToast(mContext,
							L10NString.getString("umgr_gameassist_tempuser_forward_succeed"));
					mGetObjectFromActivityListener.finishActivity();
				} else {
					showLongToast(rcode);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coolyou_loading_exception:
			mGetObjectFromActivityListener.finishActivity();
			break;
		case R.id.coolyou_policy_parts_change:
			// Only the phone number is checked before a code is requested. An invalid number shows
			// toast 5000 and sends nothing.
			String phoneNum = mInputPhone.getText().toString();
			boolean valid = ValidUtils.isAccountValid(phoneNum);
			if (!valid) {
				showLongToast(5000);
				return;
			}
			doRequestAuthCode(phoneNum);
			break;
		case R.id.coolyou_repair_site_list:
			// All four fields are read at tap time and passed to doValidateAuthCode, which does
			// the remaining checks in order.
			doValidateAuthCode(mInputPhone.getText().toString(), mInputCode.getText().toString(),
					mInputPwd.getText().toString(),mInputConfirmPwd.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view from the superclass is discarded. This fragment inflates its own layout from
		// the parser loaded by name.
		super.onCreateView(inflater, container, savedInstanceState);
		// 引入布局
		mRootView = inflater.inflate(getmXmlResourceParser("uac_gameassist_upgrade"), container, false);
		initView();
		return mRootView;
	}
}
