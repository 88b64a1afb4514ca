/*
 * Sends a follow request for FansInfomationActivity. doInBackground posts the target uid as field
 * fuid to the follow-add endpoint and returns the raw response, or null on any exception.
 * onPostExecute runs on the UI thread: it parses the response, toasts its message, sets both
 * follow buttons to coolyou_dis_guanzhu and sets mutualState to "1". FansInfoClickListener reads
 * that state to pick unfollow on the next tap.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
class FollowTask2 extends AsyncTask<String, Integer, String> {
	final FansInfomationActivity activity;
	private String userId;

	public FollowTask2(FansInfomationActivity activity,
			String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	protected String doInBackground(String... params) {
		List<BasicNameValuePair> fields = new ArrayList<BasicNameValuePair>();
		fields.add(new BasicNameValuePair("fuid", this.userId));
		String str;
		try {
			str = AppUtils
					.readStream(AppUtils
							.postFormStream(
									"http://bbs.forum.example/apkapi/home.php?mod=follow&op=add",
									fields, true,
									false));
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result changes nothing. Any JSON that has a message key is treated as success. A
		// JSON error leaves the buttons and mutualState as they were.
		if (result != null)
			try {
				JSONObject json = new JSONObject(result);
				String str = json.getString("message");
				Toast.makeText(this.activity.context, str, Toast.LENGTH_SHORT).show();
				this.activity.myFollowButton
						.setBackgroundResource(R.drawable.coolyou_dis_guanzhu);
				this.activity.followButton
						.setBackgroundResource(R.drawable.coolyou_dis_guanzhu);
				this.activity.mutualState = "1";
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
