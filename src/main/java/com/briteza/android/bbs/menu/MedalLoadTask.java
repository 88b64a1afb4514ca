/*
 * Fetches the user's medals in the background and fills the fragment's medal area on the main
 * thread. The fetch posts the fragment's page flag and density level as form fields and reads the
 * response into a string; any exception leaves it null. Display then hides the medal layout for a
 * null response or a result code other than 1. Otherwise it shows the layout and fills one image
 * and text slot per entry in "data".
 */
package com.briteza.android.bbs.menu;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalLoadTask extends AsyncTask<Void, Void, String> {

	final PersonalInfoFragment fragment;

	public MedalLoadTask(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	protected String fetchMedals(Void... unused) {
		String responseBody = null;
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("limit", fragment.pageFlag));
		nameValuePairs.add(new BasicNameValuePair("size", fragment.densityLevel));

		try {
			InputStream isr = AppUtils.postFormStream(
					"http://forum.example/apkapi/get_medals.php?", nameValuePairs, true, false);
			responseBody = AppUtils.readStream(isr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseBody;
	}

	protected void showMedals(String result) {
		// A null result means the request failed, so the whole medal area is hidden.
		if (result == null)
			fragment.medalLayout.setVisibility(View.GONE);
		else {
			if (result != null)
				try {
					JSONObject jsonObject = new JSONObject(result);
					int codeInt = jsonObject.getInt("result");
					if (codeInt == 1) {
						fragment.medalLayout.setVisibility(View.VISIBLE);
						JSONArray medalLists = jsonObject.getJSONArray("data");
						int len = medalLists.length();
						// Entry i fills the i-th ids in medalImageIds and medalTextIds, and the
						// fragment's loadHead fetches the image into that slot.
						for (int i = 0; i < len; ++i) {

							String url = medalLists.getJSONObject(i).getString("image");
							String name = medalLists.getJSONObject(i).getString("name");
							ImageView image = (ImageView) fragment.medalLayout.findViewById(fragment.medalImageIds[i]);
							TextView text = (TextView) fragment.medalLayout.findViewById(fragment.medalTextIds[i]);
							text.setText(name);
							image.setVisibility(View.VISIBLE);
							text.setVisibility(View.VISIBLE);
							fragment.loadHead(url, image);
						}
					} else
						fragment.medalLayout.setVisibility(View.GONE);
				} catch (JSONException e) {
					// After a parse error, the layout keeps whatever visibility and slots were set
					// before parsing stopped.
					e.printStackTrace();
				}
			super.onPostExecute(result);
		}
	}

	@Override
	protected String doInBackground(Void... unused) {

		return fetchMedals(unused);
	}

	@Override
	protected void onPostExecute(String result) {

		showMedals(result);
	}
}
