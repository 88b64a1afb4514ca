/*
 * Welcome page for setting a new password. The two fields must match; then the uid and ticket from
 * the "myinfo" preferences are sent with the new password through the account SDK's
 * changeUserInfo. The SDK answers through a callback, so showResult moves to the UI thread before
 * it shows a toast and, on success, closes the welcome activity.
 */
package com.briteza.android.bbs.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zalrelor.uac.android.api.support.UserInfo;
import com.briteza.android.bbs.R;

/**
 * Second welcome page, for accounts the forum flags for it ("2"): sets the account's password
 * through the account SDK (same call as personal.ChangePassWord, without an old password). Success
 * closes the welcome screen; a failure keeps the page for another try.
 */
public class ChangePasswordFragment extends BaseFragment2 {

	WelcomActivity welcomActivity;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	/**
	 * No-argument constructor for re-creation by the framework; in that case onCreateView takes
	 * the activity from getActivity.
	 */
	public ChangePasswordFragment() {
	}

	public ChangePasswordFragment(WelcomActivity activity) {
		this.welcomActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (welcomActivity == null) {
			welcomActivity = (WelcomActivity) getActivity();
		}
		View root = inflater.inflate(R.layout.coolyou_welcome_changepwd, container, false);
		newPasswordInput = (EditText) root.findViewById(R.id.welcome_pwd_new);
		confirmPasswordInput = (EditText) root.findViewById(R.id.welcome_pwd_confirm);
		root.findViewById(R.id.welcome_pwd_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return root;
	}

	void submit() {
		String newPassword = newPasswordInput.getText().toString();
		// Only equality is checked: two empty fields pass and are sent as an empty password.
		if (!newPassword.equals(confirmPasswordInput.getText().toString())) {
			Toast.makeText(welcomActivity, R.string.coolyou_user_changepwd_diff, Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences myPrefs = welcomActivity.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		Bundle param = new Bundle();
		// A missing uid or ticket in the preferences is sent as null.
		param.putString("uid", myPrefs.getString("muid", null));
		param.putString("tkt", myPrefs.getString("tkt", null));
		param.putString("appId", "YOUR_APP_ID");
		param.putString("changetype", "password");
		param.putString("newpassword", newPassword);
		UserInfo userInfo = Zalrelor2.get(welcomActivity, "YOUR_APP_ID", "YOUR_APP_KEY").getUserInfo();
		userInfo.changeUserInfo(param, new UserInfo.OnUserInfoListener() {
			@Override
			public void onError(ErrInfo errInfo) {
				showResult(false);
			}

			@Override
			public void onResult(Bundle result) {
				showResult(true);
			}
		});
	}

	private void showResult(final boolean success) {
		// The listener's thread is not guaranteed to be the main thread, and both the Toast and
		// finish have to run on it.
		welcomActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(welcomActivity, success ? R.string.coolyou_user_changepwd_success
						: R.string.coolyou_user_changepwd_fail, Toast.LENGTH_SHORT).show();
				if (success) {
					welcomActivity.finish();
				}
			}
		});
	}
}
