/*
 * Completes a forum login after account sign-in and loads the user's profile. doInBackground posts
 * the uid and tkt from the bundle handed over by LoginHandler to the forum's login endpoint and
 * returns the response text. onPostExecute then closes the loading dialog and either shows an
 * error toast or parses the profile and sign-in record into the "myinfo" preferences and AppState.
 * On success it sends a broadcast and message 1 back to LoginHandler, then sets the draft badge
 * from the stored post count and notifies the menu handler.
 */
package com.briteza.android.bbs.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: params and result are plain Objects, so doInBackground and onPostExecute delegate
 * to typed helpers.
 */
public class LoginTask extends AsyncTask{
	final LoginActivity loginActivity;
	/**
	 * The bundle goes onto the activity rather than this task, and requestLogin reads uid and tkt
	 * from there, so it must carry both keys.
	 */
	public LoginTask(LoginActivity activity,Bundle bundle) {
		loginActivity =activity;
		loginActivity.loginBundle = bundle;
	}
	
	/**
	 * Runs on the worker thread; any exception from the post or the read is printed and swallowed,
	 * and null is returned.
	 */
	protected String requestLogin(Void... params) {
		String urlStr = "https://bbs.example/apkapi/login_rom_sso_new.php";
		List<BasicNameValuePair> params_rom = new ArrayList<BasicNameValuePair>();
		// The account uid is sent as openid and the ticket as session.
		params_rom.add(new BasicNameValuePair("openid", loginActivity.loginBundle
				.getString("uid")));
		params_rom.add(new BasicNameValuePair("session", loginActivity.loginBundle
				.getString("tkt")));
		InputStream inputStream = null;
		String responseJson = null;

		try {
			inputStream = AppUtils.postFormStream(urlStr, params_rom,
					false, true);
			responseJson = AppUtils.readStream(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseJson;
	}
	/**
	 * Runs on the main thread. The dialog is dismissed before any branch, so the one LoginHandler
	 * shows for manual logins always closes.
	 */
	protected void handleLoginResponse(String result) {
		AppUtils.dismissLoadingDialog();
        AppUtils.enabled = false;
        String countType = "";
        // Null comes from a failed request; it only shows a long toast and stops.
        if (result == null) {
                Toast.makeText(loginActivity.context, R.string.coolyou_login_passtime,
                                Toast.LENGTH_LONG).show();
        } else {
                if (result != null) {
                        JSONObject json;
                        try {
                                json = new JSONObject(result);
                                // getInt throws when result is missing; values other than 0 and 1
                                // leave everything unchanged.
                                int resultFlag = json.getInt("result");
                                // Result 1 carries a server message, which is shown centred on
                                // screen; nothing is stored.
                                if (resultFlag == 1) {
                                		String message = json.getString("message");
                                        Toast toast = Toast.makeText(loginActivity.context, message, Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                }
                                if (resultFlag == 0) {
                                	// countType depends on both flags. A loginType of "wap" with
                                	// rememberMe set chooses the first wap key, and without it the
                                	// second. Any other or null loginType chooses between the two
                                	// apk keys the same way.
                                	if(loginActivity.loginType!=null&&loginActivity.loginType.equals("wap"))
                                	{
                                		if(loginActivity.rememberMe)
                                    	{
                                    		countType="wapForumCount";
                                    	}else
                                    	{
                                    		countType="wapZalreLorCount";
                                    	}
                                	}
                                	else
                                	{
                                		if(loginActivity.rememberMe)
                                    	{
                                    		countType="apkZalreLorCount";
                                    	}else
                                    	{
                                    		countType="apkForumCount";
                                    	}
                                	}
                                	
                                        // Every field below is required: a missing data, sign or
                                        // inner key throws JSONException, which the catch swallows
                                        // before anything is stored or LoginHandler is notified.
                                        JSONObject data = json.getJSONObject("data");
                                        JSONObject sign = json.getJSONObject("sign");
                                        String sign_message = sign.getString("message");
                                        String sign_flag = sign.getString("signflag");
                                        String sign_days = sign.getString("days");
                                        String sign_mdays = sign.getString("mdays");
                                        String sign_lasted = sign.getString("lasted");
                                        String sign_reward = sign.getString("reward");
                                        String sign_lastreward = sign.getString("lastreward");
                                        String sign_time = sign.getString("time");
                                        
                                        String fans = data.getString("fans");
                                        String followers = data.getString("followers");
                                        String views = data.getString("views");
                                        String coolpys = data.getString("coolpys");
                                        String vipflag = data.getString("vipflag");
                                        String renameflag = data.getString("renameflag");
                                        String uid = data.getString("uid");
                                        String avatarstatus = data.getString("avatarstatus");
                                        String head_url = data.getString("headurl");
                                        String username = data.getString("username");
                                        String grouptitle = data.getString("grouptitle");
                                        String stars = data.getString("stars");
                                        String extcredits2 = data.getString("extcredits2");
                                        String extcredits1 = data.getString("extcredits1");
                                        String extcredits5 = data.getString("extcredits5");
                                        String threads = data.getString("threads");
                                        String favorites = data.getString("favorites");
                                        String boolspecialgroup= data.getString("boolspecialgroup");

                                        // This is the same "myinfo" file where LoginResultListener
                                        // put tkt and muid, so those stay alongside the profile.
                                        SharedPreferences preferences = AppState
                                                        .getApplicationContext().getSharedPreferences(
                                                                        "myinfo",
                                                                        android.content.Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = preferences.edit();
                                        edit.putString("countType", countType);
                                        edit.putString("fans", fans);
                                        edit.putString("followers", followers);
                                        edit.putString("views", views);
                                        edit.putString("coolpys", coolpys);
                                        edit.putString("vipflag", vipflag);
                                        edit.putString("renameflag", renameflag);
                                        edit.putString("uid", uid);
                                        edit.putString("avatarstatus", avatarstatus);
                                        edit.putString("myheadurl", head_url);
                                        edit.putString("username", username);
                                        edit.putString("grouptitle", grouptitle);
                                        edit.putString("stars", stars);
                                        // The credit fields are renamed when stored: extcredits1
                                        // goes to shendian, extcredits2 to shenji and extcredits5
                                        // to kudou, and readers use the new keys.
                                        edit.putString("shendian", extcredits1);
                                        edit.putString("shenji", extcredits2);
                                        edit.putString("kudou", extcredits5);
                                        edit.putString("threads", threads);
                                        edit.putString("favorites", favorites);
                                        // LoginHandler reads this key on message 1 to decide
                                        // whether to open the welcome page.
                                        edit.putString("welcomepageflag", boolspecialgroup);
                                        // In-memory copies on the AppState singleton; signDays
                                        // takes sign's lasted value, while days is only stored as
                                        // sign_days.
                                        AppState.getInstance().signFlag=(sign_flag);
                                        AppState.getInstance().signDays=(sign_lasted);

                                        edit.putString("sign_message", sign_message);
                                        edit.putString("sign_flag", sign_flag);
                                        edit.putString("sign_days", sign_days);
                                        edit.putString("sign_mdays", sign_mdays);
                                        edit.putString("sign_lasted", sign_lasted);
                                        edit.putString("sign_reward", sign_reward);
                                        edit.putString("sign_lastreward", sign_lastreward);
                                        // The sign time is stored under sign_lasttime.
                                        edit.putString("sign_lasttime", sign_time);
                                        edit.putBoolean("showpicture", false);
                                        // Committed before the broadcast and message 1, so
                                        // anything they trigger reads the new profile from
                                        // preferences.
                                        edit.commit();
                                        Intent intent = new Intent(
                                                        "com.yulong.android.coolyou.newsalarmchange");
                                        AppState.getApplicationContext().sendBroadcast(intent);
                        		        // Message 1 makes LoginHandler call the listener and check
                        		        // welcomepageflag, which was just committed.
                        		        Message msg = loginActivity.handler.obtainMessage();
                        		        msg.what = 1;
                        		        loginActivity.handler.sendMessage(msg);
                                        // The queued message 1 runs only after this method
                                        // returns, so the draft badge is set first. A positive
                                        // draft count from the database sets showDraftBadge and
                                        // sends 60010 to menuState; zero clears it and sends
                                        // 60011.
                                        if (AppUtils.getPostCount(loginActivity.context,loginActivity.database) > 0) {
                                                edit.putBoolean("showDraftBadge", true);
                                                edit.commit();
                                                AppUtils.sendMessageWhat(loginActivity.menuState,
                                                                60010);
                                        }
                                        else {
                                                edit.putBoolean("showDraftBadge", false);
                                                edit.commit();
                                                AppUtils.sendMessageWhat(loginActivity.menuState,
                                                                60011);
                                        }
                                        
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }

                }
                // Reached only for a non-null result; the base AsyncTask onPostExecute does
                // nothing.
                super.onPostExecute(result);
        }
	}

	/**
	 * Runs off the main thread and ignores its arguments; the result is requestLogin's String or
	 * null.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return requestLogin();
	}

	/**
	 * The cast holds because doInBackground returns only a String or null.
	 */
	@Override
	protected void onPostExecute(Object result) {
		handleLoginResponse((String)result);
	}
}
