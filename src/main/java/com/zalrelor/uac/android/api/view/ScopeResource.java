/*
 * Turns an authorization scope name into display text by choosing a string resource id for a known
 * scope and a default id for anything else.
 */
package com.zalrelor.uac.android.api.view;

import android.content.Context;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.briteza.android.bbs.R;

public class ScopeResource {
	
	private static final String GET_USERINFO = "getuserinfo";
	

	/**
	 * 获取权限资源id
	 * @param scope
	 * @return
	 */
	public static int getResId(String scope) {
		if (TextUtils.isEmpty(scope))
			
			return R.string.authorize_view_api_user_default;
		
		if (GET_USERINFO.equals(scope))
			
			return R.string.authorize_view_api_user_getuserinfo;
		
		return R.string.authorize_view_api_user_default;
	}
	
	public static String getString(Context ctx, String scope) {
		// The default id serves as a not-found marker, so an unknown scope such as "photos" is
		// returned unchanged.
		if (R.string.authorize_view_api_user_default != getResId(scope)) {
			
			return ctx.getString(getResId(scope));
		}
		
		return scope;
	}

}
