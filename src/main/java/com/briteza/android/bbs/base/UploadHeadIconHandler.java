/*
 * Parses the default-avatar response as JSON. Only result 1 with data.avatar counts as success,
 * and that avatar URL is saved as myheadurl in the "myinfo" preferences. After success the pager
 * moves on one page, or the activity finishes on the last page. Any other result, a parse error or
 * a transport failure ends in a failure toast, preferring the server's message when one was read.
 */
package com.briteza.android.bbs.base;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the default-avatar request: result 1 stores the new head image url and moves on to
 * the next welcome page (or closes the welcome screen); otherwise the server's message is shown
 * and the page stays for another try.
 */
class UploadHeadIconHandler extends AsyncHttpResponseHandler {
	final WelcomActivity activity;

	UploadHeadIconHandler(WelcomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String message = null;
		try {
			JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
			// Read before the result check, so a failure toast can also show the server's own
			// message.
			message = json.optString("message", null);
			if (json.getInt("result") == 1) {
				String avatar = json.getJSONObject("data").getString("avatar");
				activity.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit()
						.putString("myheadurl", avatar).commit();
				Toast.makeText(activity, message != null ? message
						: activity.getString(R.string.coolyou_welcome_avatar_done), Toast.LENGTH_SHORT).show();
				// Example: on page 0 of a two-page adapter next is 1, so the pager moves; on page
				// 1 next is 2, equal to the count, so the activity closes.
				int next = activity.viewPager.getCurrentItem() + 1;
				if (next < activity.viewPager.getAdapter().getCount()) {
					activity.viewPager.setCurrentItem(next);
				} else {
					activity.finish();
				}
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, message != null ? message
				: activity.getString(R.string.coolyou_welcome_avatar_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Toast.makeText(activity, activity.getString(R.string.coolyou_welcome_avatar_fail),
				Toast.LENGTH_SHORT).show();
	}
}
