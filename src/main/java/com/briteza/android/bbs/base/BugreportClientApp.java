/*
 * Application subclass that, when the process starts, gives its own context to the AppState
 * singleton and then initializes that singleton.
 */
package com.briteza.android.bbs.base;

import android.app.Application;

public class BugreportClientApp extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the context first, so it is already set when getInstance().init() runs on the
        // next line.
        AppState.setApplicationContext(this);
        AppState.getInstance().init();
    }

   @Override
    public void onTerminate() {
    	super.onTerminate();
    	AppState.getInstance().onAppStart();		
	}
    
}
