/*
 * Fetches unread notice counts in the background with the stored cookies, then turns them into
 * badges on the main thread. The sum of post, letter and system counts is stored on the fragment,
 * sent in a count broadcast, and followed by message 60001 on the fragment's event bus. The counts
 * go into the multi-process "myinfo" preferences. Messages 60005 and 503 go to the fragment's
 * handler only for the categories that have unread items.
 */
package com.briteza.android.bbs.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.briteza.android.bbs.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCountTask extends AsyncTask<Void, Void, String> {

	final PersonalInfoFragment fragment;



	public NoticeCountTask(PersonalInfoFragment fragment) {

		this.fragment = fragment;
	}

	protected String fetchNotices(Void... unused) {
		String userJson = null;
		try {
			java.io.InputStream stream = AppUtils.openCookiedStream(
					"http://forum.example/apkapi/notice.php", true);
			userJson = AppUtils.readStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userJson;
	}

	protected void applyNotices(String userJson) {
		// A null response means the fetch failed, so nothing changes; a result code other than 1
		// also changes nothing.
		if ((userJson != null) && (userJson != null)) {

			try {
				JSONObject jsonObject = new JSONObject(userJson);
				int codeInt = jsonObject.getInt("result");
				if (codeInt == 1) {
					Log.d("PersonalFragment", "NewsJson is " + jsonObject);
					JSONObject mypostChild = jsonObject.getJSONObject("mypost");
					JSONObject atChild = mypostChild.getJSONObject("at");
					atChild.getString("atnum");
					JSONObject postChild = mypostChild.getJSONObject("post");
					postChild.getString("postnum");
					int totalpostnum = mypostChild.getInt("totalpostnum");
					JSONObject myletterChild = jsonObject.getJSONObject("myletter");
					JSONObject unreadletterChild = myletterChild.getJSONObject("unreadletter");
					unreadletterChild.getString("unreadletternum");
					int totalletternum = myletterChild.getInt("totalletternum");
					JSONObject systemChild = jsonObject.getJSONObject("system");
					int totalsystemnum = systemChild.getInt("totalsystemnum");

					// For example, 3 posts, 2 letters and 1 system notice give a totalNum of 6, a
					// postNewNum of 3 and a totalLetterNum of 3.
					fragment.totalNum = totalpostnum + (totalletternum + totalsystemnum);
					AppUtils.sendShowNumBroadcast(fragment.context, fragment.totalNum);
					// show the badge on the list entry
					AppUtils.sendMessageWhat(
							fragment.eventBus, 60001);

					SharedPreferences.Editor editor = fragment.context
							.getSharedPreferences("myinfo", Context.MODE_MULTI_PROCESS)
							.edit();
					editor.putBoolean("showInfoBadge", true);
					editor.putInt("totalNum", fragment.totalNum);
					editor.putInt("postNewNum", totalpostnum);
					editor.putInt("totalLetterNum", totalletternum + totalsystemnum);
					// Badges are only switched on here: a zero count leaves the earlier preference
					// flag and badge as they were.
					if (totalpostnum > 0) {
						editor.putBoolean("showPostBadge", true);
						// show post badge
						AppUtils.sendMessageWhat(fragment.handler, 60005);
					}
					if (totalletternum + totalsystemnum > 0) {
						editor.putBoolean("showLetterBadge", true);
						// show letter badge
						AppUtils.sendMessageWhat(fragment.handler, 503);
					}
					// commit() writes synchronously on the main thread, so readers of "myinfo" see
					// the new counts right after this line.
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(userJson);
		}
	}

	@Override
	protected String doInBackground(Void... unused) {

		return fetchNotices(unused);
	}

	@Override
	protected void onPostExecute(String result) {

		applyNotices(result);
	}
}
