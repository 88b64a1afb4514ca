/*
 * Parses the loading-page advert response, saves its metadata and per-advert dates to the
 * "pageload_name" preferences, and asks AdvertLoader to fetch each advert image. Failures are only
 * logged.
 */
package com.briteza.android.bbs.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class AdvertResponseHandler extends AsyncHttpResponseHandler{
	final AdvertLoader loader;
	AdvertResponseHandler(AdvertLoader loader) {
		this.loader =loader;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] content, java.lang.Throwable error) {
		Log.d("LoadingPageQuest", "fail");
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, byte[] content) {
		// A null body leaves contentStr null, so the JSONObject constructor throws and the catch
		// ends the handler.
		String contentStr = null;
		if (content != null)
			contentStr = new String(content);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(contentStr);
			loader.serverMd5 = jsonObject.getString("frontcoversMD5");
			loader.hasPushed = jsonObject.getString("hasPushedNew");
			loader.expireTime = jsonObject.getString("expire_timeNew");
			SharedPreferences sp = loader.context.getSharedPreferences("pageload_name", Context.MODE_PRIVATE);
			// Read before the new MD5 is put and committed, so cachedMd5 holds the previous run's
			// value and loadAdvertImage can compare it with serverMd5.
			loader.cachedMd5 = sp.getString("frontcoversMD5", "");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("hasPushed", loader.hasPushed);
			editor.putString("expire_time", loader.expireTime);
			editor.putString("frontcoversMD5", loader.serverMd5);
			JSONArray jsonArray = jsonObject.getJSONArray("frontcovers");
			String[] image = new String[jsonArray.length()];
			String[] isDefault = new String[jsonArray.length()];
			String[] sTime = new String[jsonArray.length()];
			String[] fTime = new String[jsonArray.length()];
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				image[i] = json.getString("ad_image");
				isDefault[i] = json.getString("isDefault");
				sTime[i] = json.getString("ad_start_date");
				fTime[i] = json.getString("ad_end_date");
				//save time to shared preferences
				editor.putString("ad_start_date"+String.valueOf(i), sTime[i]);
				editor.putString("ad_end_date"+String.valueOf(i), fTime[i]);
				loader.loadAdvertImage(image[i],i);

			}
			// Commits only after every advert is parsed; a missing key throws first and drops all
			// these edits, although images for earlier indices may already be requested.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
