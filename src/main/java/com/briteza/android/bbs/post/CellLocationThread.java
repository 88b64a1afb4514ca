/*
 * Runs a cell-location lookup on its own background thread with a Looper. It stores that Looper
 * and the provider in the activity's fields, and the provider is wired to the activity's location
 * listener.
 */
package com.briteza.android.bbs.post;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.briteza.android.bbs.utils.NetworkUtils;

class CellLocationThread extends Thread {
	  final PostFinalActivity activity;
	  CellLocationThread(PostFinalActivity activity){
		  this.activity = activity;
	  }
	 public void run() {
       
         /* 创建Looper */
     
         Looper.prepare();
         // The Looper is stored before any provider work, so the activity holds it even when no
         // provider ends up being created.
         activity.locationLooper = Looper.myLooper();
        
         try {
        	// No provider is created without a network; the thread then ends without looping.
        	if(NetworkUtils.isNetworkAvailable(activity)){
        		 activity.locationProvider = new CellLocationProvider(activity);
                 activity.locationProvider.a(activity.locationListener);
                 activity.locationProvider.a();
        	}
         } catch (NullPointerException e) {
             e.printStackTrace();
         }catch (Exception e) {
            e.printStackTrace();
         }
         /* 启动Looper */
         if (activity.locationProvider != null) {
             // Blocks this thread, processing its message queue, until the Looper is quit.
             Looper.loop();
         }
     }
}
