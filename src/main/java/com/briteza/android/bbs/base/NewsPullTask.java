/*
 * Polls the notice service for unread counts and turns them into badge state. doInBackground reads
 * the JSON from NewsPullReceiver.noticeUrl. onPostExecute, back on the main thread, first lets the
 * receiver update its interval. On result 1 it sums post, letter and system counts, broadcasts the
 * total, messages the menu handlers and stores counts and badge flags in the receiver's settings.
 * On result 0 it zeroes them all.
 */
package com.briteza.android.bbs.base;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.briteza.android.bbs.utils.AppUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPullTask extends AsyncTask {
    /**
     * Supplies the context, settings, menu handlers and connectivityPull flag, and holds the
     * counter this task writes.
     */
    final NewsPullReceiver receiver;
    public NewsPullTask(NewsPullReceiver receiver) {
        this.receiver =receiver;
    }

    /**
     * Worker-thread fetch through AppUtils.openCookiedStream; any exception is printed and null
     * returned, which handleNewsResult treats as nothing to update.
     */
    protected String fetchNews(Void... params) {
        String newsJson = null;
        InputStream inputStream = null;
        try {
                inputStream = AppUtils.openCookiedStream(NewsPullReceiver.noticeUrl, true);
                newsJson = AppUtils.readStream(inputStream);
                Log.d(NewsPullReceiver.logTag, "NewsJson is " + newsJson);
                
        } catch (Exception e) {
                e.printStackTrace();
        }
        return newsJson;
    }

    protected void handleNewsResult(String result) {
        // The interval update runs before the null check, so it happens even when the fetch
        // failed.
        if (receiver.connectivityPull) {
        	receiver.updateInterval();
        }
        if (result == null) {
        } else {
                JSONObject json, subjson, subjson1;
                JSONObject atJson, postJson;
                if (result != null) {
                        try {
                                json = new JSONObject(result);
                                // A flag other than 1 or 0 changes nothing; a missing key throws
                                // and is swallowed below.
                                int resultFlag = json.getInt("result");
                                if (resultFlag == 1) {
                                        Log.d(NewsPullReceiver.logTag, "NewsJson is " + json);

                                        subjson = json.getJSONObject("mypost");
                                        atJson = subjson.getJSONObject("at");
                                        // atnum, postnum and unreadletternum are read as strings;
                                        // like every getter here, a missing key aborts the whole
                                        // update.
                                        String atNum = atJson.getString("atnum");
                                        postJson = subjson.getJSONObject("post");
                                        String postNum = postJson.getString("postnum");

                                        int totalpostnum = subjson.getInt("totalpostnum");
                                        subjson1 = json.getJSONObject("myletter");
                                        JSONObject unreadletterJson = subjson1.getJSONObject("unreadletter");
                                        String unreadNum = unreadletterJson
                                                        .getString("unreadletternum");
                                        int totalletternum = subjson1.getInt("totalletternum");

                                        JSONObject systemJson = json.getJSONObject("system");
                                        int totalsystemnum = systemJson.getInt("totalsystemnum");
                                        // Letters and system notices share one total: for example,
                                        // 3 posts, 2 letters and 1 system notice give
                                        // totalLetterNum 3 and counter 6.
                                        int totalLetterNum = totalletternum + totalsystemnum;
                                        receiver.counter = totalpostnum + totalLetterNum;
                                        
                                        // All JSON reads are finished by this point, so the
                                        // broadcast, the 60001 message and the commit below happen
                                        // together.
                                        AppUtils.sendShowNumBroadcast(receiver.context,
                                        		receiver.counter);
                                        AppUtils.sendMessageWhat(receiver.menuData,
                                                        60001);
                                        SharedPreferences.Editor edit = receiver.settings.edit();
                                        edit.putBoolean("showInfoBadge", true);
                                        edit.putInt("totalNum", receiver.counter);
                                        edit.putInt("postNewNum", totalpostnum);
                                        edit.putInt("totalLetterNum", totalLetterNum);

                                        // Badge flags are only raised here; a zero count leaves
                                        // whatever value was stored before, and its menu message
                                        // is not sent.
                                        if (totalpostnum > 0) {
                                                edit.putBoolean("showPostBadge", true);
                                                AppUtils.sendMessageWhat(receiver.menuList,
                                                                60005);
                                        }
                                        if (totalLetterNum > 0) {
                                                edit.putBoolean("showLetterBadge", true);
                                                AppUtils.sendMessageWhat(receiver.menuList,
                                                                503);
                                        }
                                        edit.commit();
                                }
								// Result 0 broadcasts a zero count, resets every stored count,
								// clears all three badge flags, and sends 60006 and 504 where
								// result 1 may send 60005 and 503.
								if (resultFlag == 0) {
									AppUtils.sendShowNumBroadcast(
											receiver.context, 0);
									SharedPreferences.Editor edit = receiver.settings
											.edit();
									edit.putInt("totalNum", 0);
									edit.putInt("postNewNum",
											0);
									edit.putInt(
											"totalLetterNum", 0);

									edit.putBoolean(
											"showInfoBadge",
											false);
									edit.putBoolean(
											"showPostBadge", false);
									AppUtils.sendMessageWhat(
											receiver.menuList,
											60006);
									edit.putBoolean(
											"showLetterBadge",
											false);
									AppUtils.sendMessageWhat(
											receiver.menuList,
											504);
									edit.commit();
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
     * Runs off the main thread and ignores its arguments.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchNews();
    }

    /**
     * The cast holds because fetchNews returns only a String or null.
     */
    @Override
    protected void onPostExecute(Object result) {
        handleNewsResult((String)result);
    }
}
