package com.briteza.android.bbs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 该类用于保存和读取微博授权 Token。
 * 
 * 
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token 对象
	 */
	public static void writeAccessToken(Context context, com.sina.weibo.sdk.a.b token) {
		// Null input returns without writing anything.
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.b());//用户id
		editor.putString("access_token", token.c());//用来登录的Accesstoken
		editor.putLong("expires_in", token.d());//Access_token有效期
		editor.commit();
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * 
	 * @return 返回 Token 对象
	 */
	public static com.sina.weibo.sdk.a.b readAccessToken(Context context) {
		if (null == context) {
			return null;
		}
		com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();
		try {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_APPEND);
			token.a(pref.getString("uid", ""));
			token.b(pref.getString("access_token", ""));
			token.a(pref.getLong("expires_in", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}
}
