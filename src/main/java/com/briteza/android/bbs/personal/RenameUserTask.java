/*
 * Sends the nickname held in UserInfoEditActivity.cachedValue, together with the activity's
 * userId, on a background thread, then reports on the main thread. Here a result of 0, not 1, puts
 * the new nickname on screen. The message is toasted for any result.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.briteza.android.bbs.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RenameUserTask extends AsyncTask<Void, Void, String> {
	final UserInfoEditActivity activity;

	public RenameUserTask(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	protected String requestInBackground(Void... params) {
		String url = "http://bbs.forum.example/apkapi/renameuser.php";
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("username", UserInfoEditActivity.cachedValue));
		data.add(new BasicNameValuePair("uid", activity.userId));
		String result = null;
		try {
			result = AppUtils.readStream(AppUtils.postFormStream(url, data, false, false));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void handleResponse(String response) {
		// A null reply, which comes from a failed request, only closes the loading dialog. Every
		// other path also closes it, after any text update, so the dialog stays up until the reply
		// has been handled.
		if (response == null) {
			AppUtils.dismissLoadingDialog();
		} else {
			if (response != null) {
				try {
					JSONObject root = new JSONObject(response);
					int resultCode = root.getInt("result");
					String tip = root.getString("message");
					if (resultCode == 0) {
						activity.nicknameText.setText(UserInfoEditActivity.cachedValue);
					}
					AppUtils.dismissLoadingDialog();
					Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
					AppUtils.dismissLoadingDialog();
				}
			}
			super.onPostExecute(response);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}
}
