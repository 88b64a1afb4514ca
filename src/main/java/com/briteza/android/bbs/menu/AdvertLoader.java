package com.briteza.android.bbs.menu;

import android.util.Log;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.Contact;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the advert list once, in the constructor, so constructing it performs a network call and
 * must not happen on the main thread.
 */
class AdvertLoader {
	final HomeFragment activity;
	private ArrayList<Contact> advertList;
	private int result;

	public AdvertLoader(HomeFragment paramHomeFragment, String paramString1,
			int paramInt1, int paramInt2, String paramString2) {
		activity = paramHomeFragment;
		advertList = new ArrayList<Contact>();
		try {
			int k = this.activity.getResources().getDisplayMetrics().widthPixels;
			int j = (int) this.activity.getResources().getDimension(R.dimen.coolyou_advert_imageview_size);

			String deviceInfo = NetworkUtils.getApkVersion(paramHomeFragment.context);
			// scale the image height so that the requested width is at most 720 px
			while (k > 720) {
				j = j * 720 / k;
				k = 720;
			}

				String raw = AppUtils.readStream(AppUtils.postWithRetry(
					paramString1, paramInt1, paramInt2, paramString2, k, j, deviceInfo));
				String str = raw == null ? null : AppUtils.removeSpaces(raw);
				Log.e("advertStr == ", String.valueOf(str));
				// This logs the field before it is parsed, so it still holds its default of 0
				// here.
				Log.e("result == ", String.valueOf(result));
				if (str != null) {
					JSONObject localJSONObject = new JSONObject(str);
					// Only result 1 fills the list; any other value leaves it empty. A missing key
					// throws and is caught below, keeping the adverts parsed so far.
					result = localJSONObject.getInt("result");
					if (result == 1) {
						JSONArray localJSONArray = localJSONObject
								.getJSONArray("advert");
						int m = localJSONArray.length();
						for (int n = 0; n < m; n++) {
							JSONObject localJSONObject2 = localJSONArray
									.getJSONObject(n);
							// Contact fields are reused to hold advert data, so readers must map
							// them back the same way.
							Contact contact = new Contact();
							contact.id = localJSONObject2.getString("img");
							contact.name2 = localJSONObject2.getString("url");
							contact.count = localJSONObject2.getInt("special");
							contact.url = localJSONObject2.getString("common");
							contact.avatarUrl = localJSONObject2
									.getString("up_time");
							advertList.add(contact);
						}
					}
				}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	/**
	 * Returns the live list, never null, and empty when loading failed.
	 */
	public ArrayList<Contact> getAdverts() {
		return this.advertList;
	}
}
