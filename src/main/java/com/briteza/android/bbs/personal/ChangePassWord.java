/*
 * Lets a signed-in user change their password. onCreate binds the three inputs and two buttons and
 * reads the user id and ticket from the "myinfo" preferences. A confirm click runs validateInput,
 * which copies the inputs into the password fields. Only if it passes does submitChange build a
 * request bundle from those fields and hand it to the account library, with a
 * ChangePasswordListener that receives the outcome. Cancel just closes the screen.
 */
package com.briteza.android.bbs.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zalrelor.uac.android.api.support.UserInfo;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.TitleBarActivity;

@SuppressLint("HandlerLeak")
public class ChangePassWord extends TitleBarActivity implements View.OnClickListener {
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	private Button cancelButton;
	private Button confirmButton;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	private String userId;
	private String ticket;

	private Context context;
	
	Handler handler=null;
	
	/**
	 * Both checks run even after one fails, so two toasts can show together: an empty old password
	 * with new "abc" and confirm "abd" toasts twice and returns false. It must run before
	 * submitChange, which reads the fields set here.
	 */
	private Boolean validateInput() {
		Boolean isOK = true;
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();

		if (oldPassword.equals("")) {
			isOK = false;
			Toast.makeText(ChangePassWord.this,
					getResources().getString(R.string.coolyou_user_changepwd_old_null),
					Toast.LENGTH_SHORT).show();
		}
		if (!newPassword.equals(confirmPassword)) {
			isOK = false;
			Toast.makeText(ChangePassWord.this,
					getResources().getString(R.string.coolyou_user_changepwd_diff),
					Toast.LENGTH_SHORT).show();
		}
		return isOK;
	}

	private void submitChange() {
		Zalrelor2 zalreLor = Zalrelor2.get(context,
				"YOUR_APP_ID",
				"YOUR_APP_KEY");
		UserInfo userInfo = zalreLor.getUserInfo();

		// Without a stored id or ticket no request is sent, and the user sees only the generic
		// error toast.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticket)){
		    ToastHelper.getInstance().shortToast(context, getResources().getString(R.string.coolyou_userMangerCommonError));
		    return;
		}
		
		Bundle param = new Bundle();
		param.putString("uid", userId);
		param.putString("tkt", ticket);
		param.putString("appId", "YOUR_APP_ID");
		param.putString("changetype", "password");
		param.putString("newpassword", newPassword);
		param.putString("oldpassword", oldPassword);

		// The outcome arrives through the listener; this method only sends the request and
		// returns.
		userInfo.changeUserInfo(param,
				new ChangePasswordListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			finish();
			break;
		case R.id.dialog_confrim:
			if (validateInput()) {
				submitChange();
			}
			break;
		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_changepassword);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.coolyou_user_changepwd));
		// Set before any click can reach submitChange, which passes it to the account library and
		// the toast helper.
		context = this;
		handler=new ChangePasswordHandler(this);

		oldPasswordInput = (EditText) findViewById(R.id.changepwd_old);
		newPasswordInput = (EditText) findViewById(R.id.changepwd_new);
		confirmPasswordInput = (EditText) findViewById(R.id.changepwd_confirm);

		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		confirmButton = (Button) findViewById(R.id.dialog_confrim);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// Read only once here, so a later change to these preferences is not seen while this
		// screen stays open.
		SharedPreferences myPrefs=context.getSharedPreferences("myinfo",Context.MODE_PRIVATE);	
		userId = myPrefs.getString("muid", null);
		ticket=myPrefs.getString("tkt", null);
	}
}
