/*
 * Static shortcut returning the context stored by AppState.setApplicationContext; it is null until
 * that call has run.
 */
package com.briteza.android.bbs.base;

import android.content.Context;

/**
 * Gives code without its own Context the application context held by AppState.
 */
public class AppContextHolder {

	public static Context getContext() {
		return AppState.getApplicationContext();
	}
}
