package com.briteza.android.bbs.square;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.utils.NetworkUtils;

/**
 * Starts cell location lookup on its own looper thread.
 */
class LocationThread extends Thread {
  /**
   * The thread to get user's location information.
   */
	final StartWebView outer;

 LocationThread( StartWebView outer) {
    	this.outer=outer;
		
	}

    public void run() {
        // The provider's callbacks need a Looper on this thread; loop() then keeps the thread
        // alive to receive them until the screen quits the looper.
        Looper.prepare();
        outer.locationLooper = Looper.myLooper();
    	try {
    		boolean hasNetActive = NetworkUtils.isNetworkAvailable(outer);
			if (hasNetActive) {
	        	outer.cellLocationProvider = new CellLocationProvider(outer);
	        	outer.cellLocationProvider.a(outer.locationListener);
	        	outer.cellLocationProvider.a();
			}
    	} catch (NullPointerException e){
    		e.printStackTrace();
    	} catch (Exception e ) {
    		e.printStackTrace();
    	}
        Looper.loop();
    }
  }
