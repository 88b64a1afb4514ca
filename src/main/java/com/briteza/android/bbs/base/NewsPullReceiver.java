/*
 * Broadcast receiver that starts a NewsPullTask when connectivity changes or its own repeating
 * alarm fires, and reschedules or cancels that alarm on two control actions. Each onReceive
 * reloads into fields the context, the AppState menus, both preference files, the refresh setting
 * and a fresh PendingIntent, so these reflect only the latest broadcast. Pull times are stored
 * under lastPullNewsTimeKey in the "myinfo" preferences, and the connectivity path compares them
 * against a 30 minute minimum. The interval and cancel actions run whatever the mode property
 * holds, while pulls are skipped when that property ends in "1".
 */
package com.briteza.android.bbs.base;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.util.Log;

import com.briteza.android.bbs.menu.BadgeMessageHandler;
import com.briteza.android.bbs.menu.WeakMainHandler;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

public class NewsPullReceiver extends BroadcastReceiver {
    public static String logTag = "NewsPullReceiver";
    public static String noticeUrl = "http://bbs.coolforum.example/apkapi/notice.php";
    
   public static String lastPullNewsTimeKey = "last_pullnews_time";
   /**
    * Smallest gap allowed between pulls started by connectivity changes: 1,800,000 ms, or 30
    * minutes. Alarm pulls do not check it.
    */
   private static long minPullIntervalMillis = 1800000L;
   Context context;
 
   SharedPreferences settings;
    private AlarmManager alarmManager = null;

    /**
     * Repeat period in milliseconds; it stays at 30 minutes until updateInterval maps a refresh
     * setting onto it.
     */
    private long intervalMillis = 1800000L;
    private long currentIntervalMillis = 1800000L;
  
private String defaultMode;
    private Intent alarmIntent;
    private String intervalType; 
    private PendingIntent alarmPendingIntent = null;
    NotificationManager notificationManager = null;
    boolean connectivityPull = false;
   
    public AppState menuHolder;
    public WeakMainHandler menuData;
    public BadgeMessageHandler menuList  ;


   private SharedPreferences loginPrefs;

  int counter;
    /**
     * Maps the stored interval type to a period: "1" is 5 min, "2" is 15 min, "3" is 30 min; "0"
     * (refresh off) cancels the alarm. Any other value keeps the previous intervalMillis.
     */
    final void updateInterval() {
      if(intervalType.equals("0")){
    	  alarmManager.cancel(alarmPendingIntent);
    	  return;
      }
      if(intervalType.equals("1")){
    	  intervalMillis = 300000L;
    	  }
      if(intervalType.equals("2")){
    	  intervalMillis = 900000L;
    	  }
      if(intervalType.equals("3")){
    	  intervalMillis = 1800000L;
      }
       // setRepeating with RTC fires once now and then every currentIntervalMillis. For type "2"
       // that is 900,000 ms, one pull every 15 minutes.
       currentIntervalMillis = intervalMillis;

	if (alarmPendingIntent != null){
           alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), currentIntervalMillis, alarmPendingIntent);
            Log.d(logTag," newsdefaultIntervalTime is "+intervalMillis);    
        }
    }
 

	@Override
    public void onReceive(Context context, Intent packetIntent) {
        String intentAction = packetIntent.getAction();
        Log.d(logTag, "action is  " + intentAction);
        this.context = context;
      
         menuHolder = AppState.getInstance();
		menuData = menuHolder.getLeftMenu();
		menuList = menuHolder.getRightMenu(); 
		defaultMode = SystemProperties.get("persist.yulong.defaultmode", "-1");
      
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    
        settings = context.getSharedPreferences("myinfo", Context.MODE_MULTI_PROCESS);
        loginPrefs = context.getSharedPreferences("mylogindata", Context.MODE_MULTI_PROCESS);
        // Defaults to "3" (30 minutes) when the setting was never stored.
        intervalType = settings.getString("newsIntervalType", "3");

        long lastPullNewsTime = settings.getLong(lastPullNewsTimeKey, 0);

        alarmIntent = new Intent("com.yulong.android.coolyou.newsalarm");
        // Rebuilt on every broadcast with request code 0 and the same action, so it matches the
        // PendingIntent of an alarm set earlier, and cancel or setRepeating act on that alarm.
        alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(!defaultMode.endsWith("1")&&intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            long currentTime = System.currentTimeMillis();

            Log.d(logTag + "currentTime = ", Long.toString(lastPullNewsTime));
            if(NetworkUtils.isNetworkAvailable(this.context)) {
                // Pulls only when logged in, refresh is not off and more than 30 minutes have
                // passed. A last pull 20 minutes ago gives 1,200,000 ms, which is not above
                // 1,800,000, so nothing runs. A stored time of 0 passes the time check.
                if(AppUtils.isLoggedIn(this.context) && !intervalType.equals("0") && currentTime - lastPullNewsTime >minPullIntervalMillis) {
                    settings.edit().putLong(lastPullNewsTimeKey, currentTime).commit();
                    if(alarmManager != null) {
                        // Cancels the repeating alarm. Nothing in this method sets it again except
                        // updateInterval on the interval-change action.
                        alarmManager.cancel(alarmPendingIntent);
                    }
                    connectivityPull = true;

                    NewsPullTask newsTask = new NewsPullTask(this);
                    newsTask.execute();
                }
            } else {
                // With no network, scheduled pulls are cancelled as well.
                if(alarmManager != null) {
                    alarmManager.cancel(alarmPendingIntent);
                }
                Log.w(logTag, "Check your netState  OR timeInterval is too short ");
            }
        }


        if(!defaultMode.endsWith("1")&&intentAction.equals("com.yulong.android.coolyou.newsalarm")) {
            long currentTime = System.currentTimeMillis();

                if(NetworkUtils.isNetworkAvailable(this.context)) {

                // Alarm pulls skip the 30 minute check and need only a login. connectivityPull is
                // set false to mark the pull as alarm driven.
                if(AppUtils.isLoggedIn(this.context)) {
                   
                    settings.edit().putLong(lastPullNewsTimeKey, currentTime).commit();
                    connectivityPull = false;
                   
                    NewsPullTask pullTask = new NewsPullTask(this);
                    pullTask.execute();
                    Log.d(logTag, " alarmIntent is here ");
                }
            } else {
                if(alarmManager != null) {
                    alarmManager.cancel(alarmPendingIntent);
                }
                Log.w(logTag, "network is unavailable\ufffd\ufffd ");
            }
        }
        // Checked after the two pull branches and independently of them, so these actions work
        // whatever the mode property holds.
        if (intentAction.equals("com.yulong.android.coolyou.newsalarmchange")) {
        	updateInterval();
        } else if(intentAction.equals("com.yulong.android.coolyou.canclenewsalarm")){
        	if(alarmManager != null) {
                alarmManager.cancel(alarmPendingIntent);
            }
        }
    }

}
