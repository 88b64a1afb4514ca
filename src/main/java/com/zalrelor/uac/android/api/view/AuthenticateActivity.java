/*
 * Shows a password dialog that cannot be cancelled and sends the typed password to the server
 * through one of three web-service calls, chosen by the launching intent's action: logout, relogin
 * or password check. onCreate calls initialize, which builds the dialog view and wires its
 * buttons, then shows the dialog after swapping in a ButtonHandler by reflection. For temporary
 * accounts the OK button uses the password stored in the provider's RTKT entity instead of the
 * typed one. On rc 0 the dialog is dismissed and the activity finishes through
 * handleResultOnFinish, with a result bundle only after relogin. Any other rc is shown in the red
 * error prompt, and Cancel finishes through handleCancelOnFinish.
 */
package com.zalrelor.uac.android.api.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelor.uac.android.common.provider.RTKTEntity;
import com.zalrelor.uac.android.common.stat.DataEyeUtils;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ValidUtils;
import com.zalrelor.uac.android.common.ws.BasicWsApi;
import com.briteza.android.bbs.R;

import java.lang.reflect.Field;

public class AuthenticateActivity extends BasicActivity {

	private static final String TAG = "AuthenticateActivity";
	
	private View mView = null;
	private TextView mFindpwd = null;
	private TextView mAccount = null;
	private EditText mInputPassword = null;
	/**
	 * Starts empty and red; all three server callbacks and both OK handlers write their error
	 * codes here through showPrompt.
	 */
	TextView mErrorPrompt = null;
	/**
	 * Loaded from the provider in initialize and may be null; it decides which OK handler is wired
	 * and supplies the password for temporary accounts.
	 */
	private RTKTEntity mRTKTEntity;
	
	// do check password at cloud server
	private void doAuthenticate(final DialogInterface di, final String password) {
		// The extras are captured as finals so the asynchronous callback can log them after the
		// call returns.
		final String uid = KVUtils.get(getIntent(), "uid");
		
		final String account = KVUtils.get(getIntent(), "username");
		
		final String appId = KVUtils.get(getIntent(), "appId");
		
		// The progress indicator is switched on before the asynchronous call, and the callback
		// switches it off first on every result.
		showProgress(true);
		
		getWsApi().checkPassword(uid, account, password, appId, new BasicWsApi.OnCommonListener() {

			@Override
			public void onDone(int rc) {
				showProgress(false);
				LOG.i(TAG, "[uid:" + uid + "][account:"
				+ account + "][appId:" + appId + "] check password callback(" + rc + ")");
				// rc 0 means success, which is the only case that dismisses the dialog; on failure
				// the dialog stays up for another try.
				if (0 == rc) {
					di.dismiss();
					handleResultOnFinish(null);
				} else {
					showPrompt(mErrorPrompt, rc);
				}
			}
		});
	}
	
	/**
	 * Opens the password-recovery screen as a new single-top task; a launch failure is only logged
	 * and the dialog is left as it is.
	 */
	final void doFindpwd()
    {
        try {
        	Intent intent = new Intent(
        		AuthenticateActivity.this,
				FindpwdActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
	    			| Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
        } catch (Throwable t) {
            LOG.e(TAG, "start findpwd activity failed(Exception)", t);
        }
    }

	// logout at cloud server with the entered password
	// note: the action will be finished if rcode is ok
	private void doLogout(final DialogInterface di, final String password) {
		final String uid = KVUtils.get(getIntent(), "uid");
		
		final String tkt = KVUtils.get(getIntent(), "tkt");
		
		final String appId = KVUtils.get(getIntent(), "appId");
		
		showProgress(true);
		
		// Logout sends the "tkt" extra, not the username, along with the password.
		getWsApi().logout(uid, tkt, password, appId, new BasicWsApi.OnCommonListener() {

			@Override
			public void onDone(int rc) {
				showProgress(false);
				LOG.i(TAG, "[uid:" + uid + "][appId:" + appId + "] logout callback(" + rc + ")");
				if (0 == rc) {
					di.dismiss();
					handleResultOnFinish(null);
				} else {
					showPrompt(mErrorPrompt, rc);
				}
			}
		});
	}
	
	// relogin cloud server again to get a new rtkt
	private void doRelogin(final DialogInterface di, final String password) {
		final String account = KVUtils.get(getIntent(), "username");
		
		final String uid = KVUtils.get(getIntent(), "uid");
		
		final String appId = KVUtils.get(getIntent(), "appId");
		
		showProgress(true);
		
		getWsApi().relogin(account, uid, password, appId, new BasicWsApi.OnReloginListener() {

			@Override
			public void onDone(int rc, String rtkt) {
				showProgress(false);
				LOG.i(TAG, "[account:" + account + "][uid:"
				+ uid + "][appId:" + appId + "] relogin callback(" + rc + ")");
				// On success the caller gets back "uid", the fresh "rtkt" from the server and
				// "username", under the same keys as the incoming extras.
				if (0 == rc) {
					di.dismiss();
					Bundle result = new Bundle();
					KVUtils.put(result, "uid", uid);
					KVUtils.put(result, "rtkt", rtkt);
					KVUtils.put(result, "username", account);
					handleResultOnFinish(result);
				} else {
					showPrompt(mErrorPrompt, rc);
				}
			}
		});
	}
	
	/**
	 * Returns "" when there is no launching intent, so the routing below falls through to the
	 * unknown-action prompt instead of failing on the intent.
	 */
	private String getInputAction() {
		Intent data = getIntent();
		return null != data ? data.getAction() : "";
	}
	
	/**
	 * The empty-password check runs before routing, so an empty field shows code 1003 whatever the
	 * action is; for example, action "com.zalrelor.uac.LOGIN" with "abc" calls doRelogin, and any
	 * unlisted action shows code 1.
	 */
	final void handleClickOKEvent(DialogInterface di) {
		final String password = mInputPassword.getText().toString();
		final String action = getInputAction();
		
		if (TextUtils.empty(password)) {
			showPrompt(mErrorPrompt, 1003);
		} else if (TextUtils.equal(action, "com.zalrelor.uac.LOGOUT")) {
			doLogout(di, password);
		} else if (TextUtils.equal(action, "com.zalrelor.uac.LOGIN")) {
			doRelogin(di, password);
		} else if (TextUtils.equal(action, "com.zalrelor.uac.AUTHENTICATE")) {
			doAuthenticate(di, password);
		} else {
			showPrompt(mErrorPrompt, 1);
		}
	}
	
	/**
	 * Uses the same routing as handleClickOKEvent, but the password comes from the stored RTKT
	 * entity instead of the edit field.
	 */
	final void handleTempClickOKEvent(DialogInterface di){
		final String password = mRTKTEntity.getPwd();
		final String action = getInputAction();
		
		if (TextUtils.empty(password)) {
			showPrompt(mErrorPrompt, 1003);
		} else if (TextUtils.equal(action, "com.zalrelor.uac.LOGOUT")) {
			doLogout(di, password);
		} else if (TextUtils.equal(action, "com.zalrelor.uac.LOGIN")) {
			doRelogin(di, password);
		} else if (TextUtils.equal(action, "com.zalrelor.uac.AUTHENTICATE")) {
			doAuthenticate(di, password);
		} else {
			showPrompt(mErrorPrompt, 1);
		}
	}
	
	/**
	 * Reads AlertDialog's private mAlert, then that object's mHandler, and replaces the handler
	 * with a ButtonHandler that wraps this dialog.
	 */
	private void showPopupDialog(final AlertDialog dialog) {
		try {
			Field field = dialog.getClass().getDeclaredField("mAlert");
			field.setAccessible(true);
			// 获得mAlert变量的值
			Object alert = field.get(dialog);
			// 获取AlertController的属性
			field = alert.getClass().getDeclaredField("mHandler");
			// 设置mHandler变量
			field.setAccessible(true);
			ButtonHandler handler = new ButtonHandler(dialog);
			field.set(alert, handler); // 把我们自定义的ButtonHandler对象，放到对象mAlert中
		} catch (SecurityException e) {
			LOG.e(TAG, "set button handler failed(SecurityException)",
					e);
		} catch (NoSuchFieldException e) {
			LOG.e(TAG, "set button handler failed(NoSuchFieldException)",
					e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG,
					"set button handler failed(IllegalArgumentException)", e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "set button handler failed(IllegalAccessException)",
					e);
		} catch (Throwable e) {
			LOG.e(TAG, "set button handler failed(Throwable)",
					e);
		}
		// This sits outside the try block, so the dialog is shown even when the reflection fails
		// and the default handler stays in place.
		dialog.show();// 显示AlertDialog对话框
	}
	
	public void initialize(final String account) {
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The layout variant follows the current orientation, so rotating the device picks the
		// landscape layout.
		mView = crMgmt.getLayout("uac_sdk_authenticate", landscape);
		
		mAccount = (TextView) mView.findViewById(R.id.coolyou_bt_coolshop);
		
		mInputPassword = (EditText) mView.findViewById(R.id.coolyou_tip_searthing);
		
		mFindpwd = (TextView) mView.findViewById(R.id.coolyou_tip_handing);
		
		mErrorPrompt = (TextView) mView.findViewById(R.id.coolyou_tip_loading);
		
		// The account name from the intent is placed into the localized prompt text.
		beautyTextView(mAccount, L10NString.getString("uac_logout_prompty_body", account));
		
		beautyColorTextView(mErrorPrompt, "#FF0000", false, "", null);
		
		beautyColorTextView(
                mFindpwd,
                "#007dc4",
                true,
                L10NString.getString("umgr_whether_forget_password_ornot"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	doFindpwd();
                    }
                });
		
		AlertDialog.Builder dialog = buildAlertDialog(this);
		
		dialog.setTitle(L10NString.getString("uac_logout_title")).setView(mView);
		
		mRTKTEntity = getProvider().getRTKT();
		
		// Without an RTKT entity the user name is "", and that value goes into the
		// temporary-account check.
		final String userName = null != mRTKTEntity ? mRTKTEntity.getUser() : "";
		
		if(ValidUtils.isTemporaryAccount(userName)){
			
			beautyEditText(mInputPassword, L10NString.getString("umgr_please_input_password_temp"), null);
			// The OK label is set on the negative button slot and Cancel on the positive slot; the
			// handlers follow the slot, so move both together when changing them.
			dialog.setNegativeButton(L10NString.getString("uac_dialog_ok"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleTempClickOKEvent(dialog);
				}
			});
			
		}else{
			beautyEditText(mInputPassword, L10NString.getString("umgr_please_input_password"), null);
			dialog.setNegativeButton(L10NString.getString("uac_dialog_ok"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleClickOKEvent(dialog);
				}
			});
		}
		
		dialog.setPositiveButton(L10NString.getString("uac_dialog_cancel"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handleCancelOnFinish();
			}
		});
		
		// With this off, the back key and outside touches cannot close the dialog, so only its
		// buttons can end the activity.
		dialog.setCancelable(false);
		
		showPopupDialog(dialog.create());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LOG.d(TAG, "on create ...");
		super.onCreate(savedInstanceState, null, -1, null);
		
		final String action = getInputAction();
		
		final String appId = KVUtils.get(getIntent(), "appId");
		
		final String account = KVUtils.get(getIntent(), "username");
		
		final String uid = KVUtils.get(getIntent(), "uid");
		
		// initialize must run after super.onCreate, because it uses the resources, crMgmt and the
		// provider set up there.
		initialize(account);
		
		LOG.i(TAG, "[action:" + action + "][appId:" + appId + "][account:"
				+ account + "][uid:" + uid + "] on create done ...");
		try{
			// The DataEye SDK is reached only by reflection, so a missing class or field throws,
			// and any such Throwable is logged as a warning instead of stopping onCreate.
			int mode = (Integer) DataEyeUtils.getField("com.dataeye.DCReportMode", "DC_AFTER_LOGIN");
			DataEyeUtils.report1Param("com.dataeye.DCAgent", "setReportMode", int.class, mode);
		}catch(Throwable e){
			LOG.w(TAG, "DataEye  DCReportMode erroe e: " + e);
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Forwards pause to DataEye's DCAgent with this activity as the Context; a failure is
			// only logged.
			DataEyeUtils.report1Param("com.dataeye.DCAgent", "onPause", Context.class, this);
		}catch(Throwable e){
			LOG.w(TAG, "DataEye  DCAgent onPause e: " + e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Mirrors onPause: forwards resume to DataEye's DCAgent, and a failure is only logged.
			DataEyeUtils.report1Param("com.dataeye.DCAgent", "onResume", Context.class, this);
		}catch(Throwable e){
			LOG.w(TAG, "DataEye  DCAgent onResume e: " + e);
		}
	}
	
}
