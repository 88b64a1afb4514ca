/*
 * Weibo callback carrying a pending share (title, text, image path) for a ShareCallback. The
 * Bundle overload parses a token into owner.accessToken and, when owner.accessToken.a() is true,
 * saves it and sends the pending share. The other overloads only show toasts.
 */
package com.briteza.android.bbs.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppContextHolder;

class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

	final ShareCallback owner;
	Context context;
	String sharedTitle;
	String sharedText;
	String sharedImage;
	
	public WeiboAuthListener(ShareCallback owner, Context context, String title, String text, String imagePath) {
		this.owner = owner;
		this.context = context;
		this.sharedTitle = title;
		this.sharedText = text;
		this.sharedImage = imagePath;
	}
	
	@Override
	public void a() {
		Toast.makeText(context, 
				R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle bundle) {
		// 从 Bundle 中解析 Token
        owner.accessToken = com.sina.weibo.sdk.a.b.a(bundle);
        if (owner.accessToken.a()) {
            //  保存 Token
            try {
				// Writing and sending share one try, so an exception while saving the token skips
				// sendWeiboMessage and is only printed.
				AccessTokenKeeper.writeAccessToken(AppContextHolder.getContext(), owner.accessToken);
	            owner.sendWeiboMessage(sharedTitle, sharedText, sharedImage);
            } catch (Exception e) {
				e.printStackTrace();
			}	            
        } else {
            String code = bundle.getString("code");
            String message = context.getResources().getString(R.string.weibosdk_demo_toast_auth_failed);
            // The code value is appended only when the bundle holds a non-empty one.
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c exception) {
		Toast.makeText(context, 
				"Auth exception : " + exception.getMessage(), Toast.LENGTH_LONG).show();
	}
}
