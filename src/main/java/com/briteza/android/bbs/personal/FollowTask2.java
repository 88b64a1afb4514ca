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

/**
 * Posts a follow for userId. On a JSON reply with a "message", it shows that text and switches
 * both follow buttons to the followed image.
 */
@SuppressWarnings("unused")
class FollowTask2 extends AsyncTask<String, Integer, String> {
	final FansInfomationActivity activity;
	private String userId;

	public FollowTask2(FansInfomationActivity paramFansInfomationActivity,
			String paramString) {
		this.activity = paramFansInfomationActivity;
		this.userId = paramString;
	}

	@Override
	protected String doInBackground(String... paramArrayOfString) {
		List<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
		localArrayList.add(new BasicNameValuePair("fuid", this.userId));
		String str;
		try {
			str = AppUtils
					.readStream(AppUtils
							.postFormStream(
									"http://bbs.forum.example/apkapi/home.php?mod=follow&op=add",
									localArrayList, Boolean.valueOf(true),
									Boolean.valueOf(false)));
		} catch (Exception localException) {
			// Any network or read failure yields null, which onPostExecute ignores. The buttons
			// and mutualState then stay as they were.
			localException.printStackTrace();
			str = null;
		}
		return str;
	}

	@Override
	protected void onPostExecute(String paramString) {
		super.onPostExecute(paramString);
		if (paramString != null)
			try {
				JSONObject localJSONObject = new JSONObject(paramString);
				// A reply without "message" throws here, so the buttons and mutualState stay
				// unchanged.
				String str = localJSONObject.getString("message");
				Toast.makeText(this.activity.context, str, Toast.LENGTH_SHORT).show();
				this.activity.myFollowButton
						.setBackgroundResource(R.drawable.coolyou_dis_guanzhu);
				this.activity.followButton
						.setBackgroundResource(R.drawable.coolyou_dis_guanzhu);
				// Set to "1" so the next tap unfollows.
				this.activity.mutualState = "1";
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
	}
}
