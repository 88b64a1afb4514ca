/*
 * Profile edit screen that shows the values passed in the intent and sends all three row clicks to
 * one UserInfoEditClickListener. Nickname and status edits open a CustomDialog whose confirm
 * callback does the work. An avatar change comes back through onActivityResult and runs
 * AvatarUploadTask, which reports to headCallback. The static cachedValue and cachedLabel and the
 * package-private fields are shared with those tasks and callbacks.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.TitleBarActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.CustomDialog;

import java.util.ArrayList;

/**
 * 编辑资料: avatar (picked in the image browser and uploaded), nickname (once, while renameflag
 * is "0") and custom status. Extras: uid, myheadurl, renameflag, custonstatus, username.
 */
public class UserInfoEditActivity extends TitleBarActivity {

	/** The nickname being sent by RenameUserTask. */
	static String cachedValue;
	/** The custom status being sent by RenameStatusTask. */
	static String cachedLabel;

	Context context;
	AppState appManager;
	/** The uploaded avatar's URL, set by AvatarUploadTask. */
	String pendingTitle;
	ImageView headImage;
	Bitmap defaultHead;
	ArrayList<Uri> selectedUris;
	/**
	 * Created together with the activity, so it already exists when an upload task reports to it.
	 */
	Handler headCallback = new AvatarUploadHandler(this);
	TextView nicknameText;
	TextView titleText;
	String userId;
	String renameFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appManager = AppState.getInstance();
		setContentView(R.layout.coolyou_activity_userinfo_edit);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.pers_userinfo_edit));
		Intent intent = getIntent();
		userId = intent.getStringExtra("uid");
		renameFlag = intent.getStringExtra("renameflag");
		// A missing flag becomes "1", so nickname editing stays closed unless the caller passes
		// "0".
		if (renameFlag == null) {
			renameFlag = "1";
		}
		headImage = (ImageView) findViewById(R.id.userinfo_head);
		nicknameText = (TextView) findViewById(R.id.userinfo_nickname);
		titleText = (TextView) findViewById(R.id.userinfo_title);
		nicknameText.setText(intent.getStringExtra("username"));
		titleText.setText(intent.getStringExtra("custonstatus"));
		String headUrl = intent.getStringExtra("myheadurl");
		// A null or empty URL shows the bundled default head instead of asking the image loader.
		if (headUrl != null && headUrl.length() > 0) {
			appManager.imageLoader.displayInto(headUrl, headImage);
		} else {
			headImage.setImageResource(R.drawable.coolyou_head_default);
		}
		View.OnClickListener clickListener = new UserInfoEditClickListener(this);
		findViewById(R.id.userinfo_edit_head).setOnClickListener(clickListener);
		findViewById(R.id.userinfo_edit_nickname).setOnClickListener(clickListener);
		findViewById(R.id.userinfo_edit_title).setOnClickListener(clickListener);
	}

	void showNicknameDialog() {
		CustomDialog dialog = new CustomDialog(this, R.style.myDialogTheme);
		dialog.setOnConfirmListener(new NicknameEditCallback(this, dialog));
		dialog.show();
		dialog.setTitleText(getResources().getString(R.string.pers_userinfo_nickname));
	}

	void showTitleDialog() {
		CustomDialog dialog = new CustomDialog(this, R.style.myDialogTheme);
		dialog.setOnConfirmListener(new TitleEditCallback(this, dialog));
		dialog.show();
		dialog.setTitleText(getResources().getString(R.string.pers_userinfo_title));
	}

	/**
	 * The image browser answers 100 with the picked image; it is uploaded as the new avatar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 3 with result 100 is handled; other requests, a cancelled pick or a null
		// intent leave the avatar unchanged.
		if (requestCode == 3 && resultCode == 100 && data != null) {
			selectedUris = data.getParcelableArrayListExtra("ImageBrowser.selectImage");
			// An empty selection starts no upload and shows no dialog; otherwise the loading
			// dialog appears first, and the task gets this activity, whose selectedUris now holds
			// the pick.
			if (selectedUris != null && !selectedUris.isEmpty()) {
				AppUtils.showLoadingDialog(this, R.string.pers_userinfo_uploading);
				new AvatarUploadTask(this).execute();
			}
		}
	}
}
