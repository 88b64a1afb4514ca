/*
 * Loads the user's profile and sign-in record in the background and caches them for the fragment.
 * The fetch sends the stored cookies and reads the whole response, giving null on any exception.
 * On the main thread, a result code of 0 copies the fields of "data" and "sign" into the private
 * "myinfo" preferences and sets the sign flag and lasted count on the fragment's app object. It
 * then commits and sends message 50000, so the fragment can reload user info from what was just
 * saved.
 */
package com.briteza.android.bbs.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.briteza.android.bbs.utils.AppUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSignTask extends AsyncTask<Void, Void, String> {

	final PersonalInfoFragment fragment;

	public ProfileSignTask(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	protected String fetchProfile(Void... params) {
		String profileJson = null;
		try {
			InputStream isr = AppUtils.openCookiedStream("http://forum.example/apkapi/home_space_profile.php", true);
			profileJson = AppUtils.readStream(isr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return profileJson;
	}

	protected void applyProfile(String result) {
		// A null response means the fetch failed, so no value changes.
		if ((result != null) && (result != null)) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				// Code 1 returns at once, and any code other than 0 falls through, so only code 0
				// updates anything.
				int i = jsonObject.getInt("result");
				if (i == 1) {
					return;
				}
				if (i == 0) {
					// Every key is read before anything is written, so one missing field throws
					// JSONException and leaves both preferences and the app fields unchanged.
					JSONObject dataChild = jsonObject.getJSONObject("data");
					JSONObject signChild = jsonObject.getJSONObject("sign");
					String signflag = signChild.getString("signflag");
					String days = signChild.getString("days");
					String mdays = signChild.getString("mdays");
					String lasted = signChild.getString("lasted");
					String reward = signChild.getString("reward");
					String lastreward = signChild.getString("lastreward");
					String signtime = signChild.getString("time");
					String fans = dataChild.getString("fans");
					String followers = dataChild.getString("followers");
					String views = dataChild.getString("views");
					String coolpys = dataChild.getString("coolpys");
					String vipflag = dataChild.getString("vipflag");
					String useless = dataChild.getString("renameflag");
					String uid = dataChild.getString("uid");
					String avatarstatus = dataChild.getString("avatarstatus");
					String myheadurl = dataChild.getString("headurl");
					String username = dataChild.getString("username");
					String grouptitle = dataChild.getString("grouptitle");
					String shendian = dataChild.getString("extcredits1");
					String shenji = dataChild.getString("extcredits2");
					String kudou = dataChild.getString("extcredits5");
					String threads = dataChild.getString("threads");
					String favorites = dataChild.getString("favorites");
					String ishonor = dataChild.getString("ishonor");
					String istest = dataChild.getString("istest");
					String custonstatus = dataChild.getString("custonstatus");
					SharedPreferences.Editor editor = fragment.activity
							.getSharedPreferences("myinfo", Context.MODE_PRIVATE)
							.edit();
					editor.putString("fans", fans);
					editor.putString("followers", followers);
					editor.putString("views", views);
					editor.putString("coolpys", coolpys);
					editor.putString("vipflag", vipflag);
					editor.putString("renameflag", useless);
					editor.putString("uid", uid);
					editor.putString("avatarstatus", avatarstatus);
					editor.putString("myheadurl", myheadurl);
					editor.putString("username", username);
					editor.putString("grouptitle", grouptitle);
					editor.putString("shendian", shendian);
					editor.putString("shenji", shenji);
					editor.putString("kudou", kudou);
					editor.putString("threads", threads);
					editor.putString("favorites", favorites);
					editor.putString("ishonor", ishonor);
					editor.putString("istest", istest);
					editor.putString("custonstatus", custonstatus);
					fragment.app.signFlag = signflag;
					// The app's signDays takes the "lasted" value, while the sign_days preference
					// stores "days".
					fragment.app.signDays = lasted;
					editor.putString("sign_flag", signflag);
					editor.putString("sign_days", days);
					editor.putString("sign_mdays", mdays);
					editor.putString("sign_lasted", lasted);
					editor.putString("sign_reward", reward);
					editor.putString("sign_lastreward", lastreward);
					editor.putString("sign_lasttime", signtime);
					// commit() finishes before message 50000 is sent, so the reload that the
					// message triggers reads the new values.
					editor.commit();
					// profile info loaded
					AppUtils.sendMessageWhat(fragment.handler, 50000);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected String doInBackground(Void... params) {

		return fetchProfile(params);
	}

	@Override
	protected void onPostExecute(String result) {

		applyProfile(result);
	}
}
