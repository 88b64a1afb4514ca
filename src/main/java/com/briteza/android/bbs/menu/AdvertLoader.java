/*
 * Fetches a list of adverts from the server and turns each JSON entry into a Contact, all inside
 * the constructor; getAdverts then hands back that already-built list. The screen width and an
 * image dimension are sent with the request, after the width is capped at 720 px.
 */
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

class AdvertLoader {
	final HomeFragment activity;
	private ArrayList<Contact> advertList;
	private int result;

	public AdvertLoader(HomeFragment homeFragment, String url,
			int page, int count, String tag) {
		activity = homeFragment;
		advertList = new ArrayList<Contact>();
		try {
			int k = this.activity.getResources().getDisplayMetrics().widthPixels;
			int j = (int) this.activity.getResources().getDimension(R.dimen.coolyou_advert_imageview_size);

			String deviceInfo = NetworkUtils.getApkVersion(homeFragment.context);
			// scale the image height so that the requested width is at most 720 px
			while (k > 720) {
				// The loop body runs at most once. For example, width 1080 and size 300 give j =
				// 300*720/1080 = 200 and k = 720; narrower screens send both values unchanged.
				j = j * 720 / k;
				k = 720;
			}

				String raw = AppUtils.readStream(AppUtils.postWithRetry(
					url, page, count, tag, k, j, deviceInfo));
				String str = raw == null ? null : AppUtils.removeSpaces(raw);
				Log.e("advertStr == ", String.valueOf(str));
				Log.e("result == ", String.valueOf(result));
				// A null body leaves the list empty. The result field is read only when a body
				// arrives, and adverts are parsed only when it equals 1.
				if (str != null) {
					JSONObject json = new JSONObject(str);
					result = json.getInt("result");
					if (result == 1) {
						JSONArray adverts = json
								.getJSONArray("advert");
						int m = adverts.length();
						for (int n = 0; n < m; n++) {
							JSONObject item = adverts
									.getJSONObject(n);
							Contact contact = new Contact();
							// JSON keys and Contact fields do not match by name: img, url,
							// special, common and up_time go into id, name2, count, url and
							// avatarUrl.
							contact.id = item.getString("img");
							contact.name2 = item.getString("url");
							contact.count = item.getInt("special");
							contact.url = item.getString("common");
							contact.avatarUrl = item
									.getString("up_time");
							advertList.add(contact);
						}
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Contact> getAdverts() {
		return this.advertList;
	}
}
