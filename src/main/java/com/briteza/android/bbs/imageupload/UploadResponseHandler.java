/*
 * Fills a caller-supplied UploadResult from the reply to one uploadFile request, using the same
 * JSON rules as ImageUploader.postFile.
 */
package com.briteza.android.bbs.imageupload;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;

import org.apache.http.Header;
import org.json.JSONObject;

class UploadResponseHandler extends AsyncHttpResponseHandler {

	final UploadResult result;
	final String uploadType;
	final ImageUploader uploader;

	UploadResponseHandler(ImageUploader uploader, UploadResult result,
			String uploadType) {
		this.uploader = uploader;
		this.result = result;
		this.uploadType = uploadType;
	}

	/**
	 * Error statuses and transport failures both become code 1206 with the unknown-exception
	 * message.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		Log.w(TAG, "result is failure from upload file");

		result.code = 1206;
		result.message = uploader.context.getResources().getString(
				R.string.coolyou_http_server_unkown_exception);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String responseString = new String(responseBody);
		Log.w(TAG, responseString);
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// A missing or non-numeric "result" throws here and ends as 1204.
			result.code = Integer.valueOf(jsonObject.optString("result"));

			// With uploadType "head" the id keeps the empty value uploadFile set, and a code-1
			// reply must hold data.avatar, or the catch below sets 1204.
			if (!uploadType.equals("head")) {
				result.id = jsonObject.optString("id");
			}
			if ((result.code == 1) && (uploadType.equals("head"))) {
				JSONObject j = jsonObject.getJSONObject("data");
				result.avatar = j.getString("avatar");
			}
			result.message = jsonObject.optString("message");

		} catch (Exception e) {
			Log.d(TAG, "retData is failure data");
			result.code = 1204;
			result.message = uploader.context.getResources().getString(
					R.string.coolyou_http_get_entity_error);
			e.printStackTrace();
		}
	}

	private static final String TAG = "HttpFileTransport";
}
