/*
 * Broadcast receiver that starts a PullNoticeTask on connectivity changes, on its own repeating
 * alarm and on a test action. It shows a login reminder notification once more than a week has
 * passed since the stored login time. It also holds helpers that share its fields: fetchAdverts
 * posts device data to an advert endpoint, fills advertList and sets cycleText; scheduleAlarm
 * turns cycleText into the alarm period; loadAdvert and showActivityNotification present results.
 * These helpers read context, menuHolder and alarmPendingIntent, which onReceive sets, so they
 * work only after onReceive has run on the same instance. scheduleAlarm uses the server cycle only
 * after fetchAdverts has stored it.
 */
package com.briteza.android.bbs.base;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.util.Log;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.UtilConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullReceiver extends BroadcastReceiver {
    public static String logTag = "CoolYouPull";
    public static String activitiesUrl = "http://adv.coolforum.example/adv/api.php?f=getactivities";
    public static String frontCoverUrl  ="http://adv.coolforum.example/adv/api.php?f=getfrontcover";
    public static String prefsName = "coolyou_properties";
    public static String lastPullTimeKey = "last_pull_time";
    public static String lastPushTimeKey = "last_push_time";
    public static String lastLoginTimeKey ="LAST_LOGIN_TIME";
     /**
     * the intervals between two push fetch
     */
    private static long defaultIntervalMillis = 86400000L;
    public static int noticeCount = 0;
    Context context;

    /**
     * Both handles open the same preference file by name, one in multi-process mode and one in
     * private mode.
     */
    private SharedPreferences prefs,defaultPrefs; 
    /**
     * Assigned only by scheduleAlarm. On an instance where scheduleAlarm has not run, the null
     * checks in onReceive skip every cancel.
     */
    private AlarmManager alarmManager = null;

    private long intervalMillis = 0;
    /**
     * Server cycle such as "12H", stored by fetchAdverts from the response's "cycle" field; null
     * until then.
     */
    private String cycleText = null;

    private HashMap<String, String> advertInfo = null;

    /**
     * fetchAdverts only appends to this list, so repeated calls on one instance accumulate
     * entries. Each entry maps the seven renamed advert fields.
     */
    ArrayList<HashMap<String, String>> advertList = new ArrayList<HashMap<String, String>>();
    
    private String defaultMode;
    private Intent alarmIntent; 
    private PendingIntent alarmPendingIntent = null;
    NotificationManager notificationManager = null;
    boolean connectivityPull = false;
    private AppState menuHolder;





    /**
     * Posts a notification that opens LoadingActivity, with the app name as ticker and title and
     * the login tip as text. The fixed id 100 makes a later reminder replace an earlier one, and
     * FLAG_AUTO_CANCEL removes it when tapped.
     */
    private void showLoginNotification() {
    	 NotificationManager notificationManager = (NotificationManager) context
                 .getSystemService(Context.NOTIFICATION_SERVICE);
         Notification mNotification = new Notification();
         Intent NotIntent = new Intent();
         NotIntent.setClass(context, LoadingActivity.class);
         PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                 NotIntent, 0);
         mNotification.tickerText = context.getResources().getString(
                 R.string.coolyou_app_name);
         mNotification.flags = Notification.FLAG_AUTO_CANCEL;
         mNotification.icon = R.drawable.coolyou_ic_launcher;
         mNotification.setLatestEventInfo(context, context.getResources().getString(
                 R.string.coolyou_app_name), context.getResources().getString(
                 R.string.coolyou_loginTip_dialog_message), pendingIntent);
         notificationManager.notify(100, mNotification);
		
	}
    final void loadAdvert(String url) {
        // Needs menuHolder from onReceive. The bitmap is fetched through the AppState cache and
        // delivered to a PullIconListener that holds this receiver.
        menuHolder.cache.fetchBitmapWithListener(url,new PullIconListener(this));
    }

    final void showActivityNotification(String activityUrl, String uiicon, String uitext,
            int Noticecode) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification();
        // The id parsed from the activity URL travels as the "tid" extra, next to the URL itself
        // and an "Activities" flag set to true.
        String tid = PostUtils.parseIdFromUrl(activityUrl);
        Intent NotIntent = new Intent();
        NotIntent.putExtra("Activities", true);
        NotIntent.putExtra("tid", tid);
        NotIntent.setClass(context, PostFinalActivity.class);
        NotIntent.putExtra("urladdress", activityUrl);
        // Noticecode is both the PendingIntent request code and the notification id, so each code
        // gets its own notification. With FLAG_UPDATE_CURRENT, a repeated code replaces the
        // earlier extras and notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Noticecode,
                NotIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.tickerText = context.getResources().getString(
                R.string.coolyou_app_name);
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.icon = R.drawable.coolyou_ic_launcher;

        mNotification.setLatestEventInfo(context, context.getResources().getString(
                R.string.coolyou_app_name), uitext, pendingIntent);

        notificationManager.notify(Noticecode, mNotification);

    }

    /**
     * set push fetch cycle timer
     */
    final void scheduleAlarm() {
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // A null or empty cycle falls back to defaultIntervalMillis, 86,400,000 ms or one day.
        if (null != cycleText && !cycleText.equals("")) {
            // Drops the last character as the unit and parses the rest, so "12H" parses to 12.
            // Parsing throws NumberFormatException when that rest is not an integer.
            long number = Integer.parseInt(cycleText.substring(0, cycleText.length()-1));
            if (number < 0) {
                number = 0;
            } else if (cycleText.contains("D")) {
                number = number * 3600 * 1000 * 24;
            } else if (cycleText.contains("H")) {
                number = number * 3600 * 1000;
            } else if (cycleText.contains("M")) {
                number = number * 60 * 1000;
            } else if (cycleText.contains("S")) {
                number = number * 1000;
            }
            intervalMillis = number;
        } else {
        	intervalMillis = defaultIntervalMillis ;
        }
        // Repeats from the current time with RTC. alarmPendingIntent comes from onReceive, so
        // nothing is scheduled before that has run.
        if(alarmPendingIntent != null) {
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    intervalMillis, alarmPendingIntent);
         }
    }

    /**
     * do the push things
     */
    final void fetchAdverts(String advertUrl) {

        JSONArray blockArray = null;
        if (advertUrl != null) {
            HttpPost request = new HttpPost(advertUrl);
            // The common parameters plus the screen size in pixels are copied into one JSON
            // object, which is sent as the single form field "advert".
            List<NameValuePair> parms = AppUtils.buildCommonParams();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            parms.add(new BasicNameValuePair("width",String.valueOf(width)));
            parms.add(new BasicNameValuePair("height",String.valueOf(height)));
            
            JSONObject advertJson = new JSONObject(); 
            for(int i = 0; i < parms.size(); i++ ){
                try {
                    advertJson.put(parms.get(i).getName(), parms.get(i).getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("advert",advertJson.toString()));

            HttpClient defaultHttpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            HttpParams httpParams = defaultHttpClient.getParams();
            // Connection setup may take 15 s and each socket read 25 s before the client gives up.
            int connectionTimeoutMillis = 15000;
            int socketTimeoutMillis = 25000;
            HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeoutMillis);
            HttpConnectionParams.setSoTimeout(httpParams, socketTimeoutMillis);

            try {
                request.setEntity(new UrlEncodedFormEntity(postParameters, "utf-8"));
                // Network or encoding failures are printed and leave httpResponse null, which the
                // next check logs.
                httpResponse = defaultHttpClient.execute(request);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            if (httpResponse == null) {
                Log.d(logTag, "httpResponse is null");
            } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = null;
                try {
                    strResult = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject postResult = new JSONObject(strResult);
                    // getString throws JSONException for a missing key, so a response lacking
                    // "result" or "massage" is abandoned before anything is stored.
                    String result = postResult.getString("result");
                    String message = postResult.getString("massage");
                    if(result.equals("1")){
                        blockArray = postResult.getJSONArray("advert");
                        // cycleText is set before the entries are read, so even an empty "advert"
                        // array updates the cycle that scheduleAlarm uses.
                        cycleText = postResult.getString("cycle");

                        if (blockArray.length() != 0) {
                            int blockCount = blockArray.length();
                            String id;
                            String expireStartTime;
                            String expireEndTime;
                            String displayType;
                            String imageUrl;
                            String actUrl;
                            String actText;
                            for (int i = 0; i < blockCount; i++) {
                                advertInfo = null;
                                JSONObject blockData = blockArray.getJSONObject(i);
                                id = blockData.getString("id");
                                expireStartTime = blockData.getString("expire_start");
                                expireEndTime = blockData.getString("expire_end");
                                displayType = blockData.getString("display");
                                imageUrl = blockData.getString("image");
                                actUrl = blockData.getString("url");
                                // Every entry needs all seven keys. A missing one throws and ends
                                // the loop, with the entries before it already in advertList.
                                actText = blockData.getString("text");
                                advertInfo = new HashMap<String, String>();
                                advertInfo.put("id", id);
                                advertInfo.put("expireStartTime", expireStartTime);
                                advertInfo.put("expireEndTime", expireEndTime);
                                advertInfo.put("displayType", displayType);
                                advertInfo.put("imageUrl", imageUrl);
                                advertInfo.put("actUrl", actUrl);
                                advertInfo.put("actText", actText);
                                advertList.add(advertInfo);

                            }
                        }
                    }else{
                        // Any result other than "1" only logs the server message.
                        Log.d("message = ",message);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.d(logTag, "fail to connect");
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent packetIntent) {
    	
        String intentAction = packetIntent.getAction();
        this.context = context;
        defaultMode = SystemProperties.get("persist.yulong.defaultmode", "-1");
        menuHolder = AppState.getInstance();
        
        prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        defaultPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        alarmIntent = new Intent("com.yulong.android.coolyou.alarm");
        // Request code 0 with the same action matches the PendingIntent of an alarm set before, so
        // cancel and setRepeating target that alarm.
        alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);        
        long lastPullTime = prefs.getLong(lastPullTimeKey, 0);
        long lastLoginTime = prefs.getLong(lastLoginTimeKey, 0);
       // totalNum, read from the "myinfo" preferences, is sent plus one with each login reminder.
       int totalNum =  context.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getInt("totalNum", 0);
        Log.d(logTag + "lastPullTime = ", Long.toString(lastPullTime));
        // Pull branches are skipped when the mode system property ends in "1"; only the test
        // action ignores it.
        if(!defaultMode.endsWith("1")&&intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            long currentTime = System.currentTimeMillis();

            Log.d(logTag + "currentTime = ", Long.toString(lastPullTime));
            if(NetworkUtils.isNetworkAvailable(this.context)) {
                // Connectivity pulls need more than a day since lastPullTimeKey. A pull 20 hours
                // ago leaves 72,000,000 ms, below 86,400,000, so no task starts. The login check
                // below runs either way.
                if(currentTime - lastPullTime > defaultIntervalMillis) {
                    prefs.edit().putLong(lastPullTimeKey, currentTime).commit();
                    if(alarmManager != null) {
                        alarmManager.cancel(alarmPendingIntent);
                    }
                    connectivityPull = true;

                    PullNoticeTask pullTask = new PullNoticeTask(this);
                    pullTask.execute();
                }
                // With no stored login time (0), the time is only recorded, without a reminder.
                // Once the gap later exceeds weekInMillis, the count broadcast and the
                // notification fire and the time is reset to now.
                if(currentTime - lastLoginTime > UtilConstants.weekInMillis) {
                	if(lastLoginTime == 0) {
                		prefs.edit().putLong(lastLoginTimeKey, currentTime).commit();
                	}else{
                	AppUtils.sendShowNumBroadcast(context, totalNum+1);
                	showLoginNotification();
                	prefs.edit().putLong(lastLoginTimeKey, currentTime).commit();
                }
                }
            } else {
                if(alarmManager != null) {
                    alarmManager.cancel(alarmPendingIntent);
                }
                Log.w(logTag, "Check your netState  OR timeInterval is too short ");
            }
        } else if(!defaultMode.endsWith("1")&&intentAction.equals("com.yulong.android.coolyou.alarm")) {
            long currentTime = System.currentTimeMillis();
             if(NetworkUtils.isNetworkAvailable(this.context)) {
            
                    prefs.edit().putLong(lastPullTimeKey, currentTime).commit();
                    connectivityPull = false;

                    PullNoticeTask pullTask = new PullNoticeTask(this);
                    pullTask.execute();
                    if(currentTime - lastLoginTime > UtilConstants.weekInMillis) {
                    	if(lastLoginTime == 0) {
                    		prefs.edit().putLong(lastLoginTimeKey, currentTime).commit();
                    	}else{
                    	AppUtils.sendShowNumBroadcast(context, totalNum+1);
                    	showLoginNotification();
                    	prefs.edit().putLong(lastLoginTimeKey, currentTime).commit();
                    }
                    }
            } else {
                if(alarmManager != null) {
                    alarmManager.cancel(alarmPendingIntent);
                }
                Log.w(logTag, "network is unavailable\ufffd\ufffd ");
            }
        } else if(intentAction.equals("com.yulong.android.coolyou.pulltest")) {
             if (NetworkUtils.isNetworkAvailable(this.context)) {
                connectivityPull = false;

                PullNoticeTask pullTask = new PullNoticeTask(this);
                pullTask.execute();
            }
        }
    }
}
