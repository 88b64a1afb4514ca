/*
 * Shows the outcome of an avatar upload on the edit screen. Code 10000 means the upload succeeded.
 * In that case it loads the avatar held in pendingTitle into the head image, or puts the default
 * head there when pendingTitle is null, and then toasts the text carried in the message. Code
 * 10001 only toasts the failure text, and any other code is ignored.
 */
package com.briteza.android.bbs.personal;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.briteza.android.bbs.R;

public class AvatarUploadHandler extends Handler {
	final UserInfoEditActivity activity;
	
	public AvatarUploadHandler(UserInfoEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			String tip = (String) msg.obj;
			if (activity.pendingTitle != null) {
				activity.appManager.imageLoader.displayInto(activity.pendingTitle,
						activity.headImage);
			} else {
				activity.defaultHead = BitmapFactory.decodeResource(activity.context.getResources(),
						R.drawable.coolyou_head_default);
				if (activity.defaultHead != null) {
					activity.headImage.setImageBitmap(activity.defaultHead);
				}
			}
			Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
			break;
		case 10001:
			String causeTip = (String) msg.obj;
			Toast.makeText(activity, causeTip, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
