/*
 * Parses the JSON reply for a thread page into the requester's PostDetailData and reports through
 * the requester. A result of "1" fills the thread fields, appends one PostInfo per element of
 * list, and then sends success. Any other result sends the server message, or a fallback string,
 * as an error. A JSONException from malformed JSON or a missing required key sends an empty error,
 * and anything parsed before it stays in the data. An HTTP failure sends a bare failure.
 */
package com.briteza.android.bbs.post;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.TimeLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostPageResponseHandler extends AsyncHttpResponseHandler {
	final  PostPageRequester requester;
	

	PostPageResponseHandler(PostPageRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

		// Status, body and error are discarded; the Handler receives only the failure code.
		requester.sendFailure();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int respCode, Header[] headers, byte[] responseBody) {
		Log.d("onSuccess get data:",System.currentTimeMillis()+"");
		// Decoded with the platform's default charset.
		String responseString = new String(responseBody);
		TimeLogger.addMessage("kupai_content_post", "PostContentDataQuest  request onSuccess!");
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// A missing result defaults to "-1", which takes the error branch.
			requester.data.result = jsonObject.optString("result", "-1");
			if (requester.data.result.equals("1")) {
				requester.data.totalPage = jsonObject.getInt("totalpage");
				requester.data.replies = jsonObject.getInt("replies");
				requester.data.recommendAdd = jsonObject.getInt("recommend_add");
				requester.data.recommendFlag = jsonObject.getInt("recomment_flag");
				requester.data.favoriteFlag = jsonObject.getInt("favorite_flag");
				requester.data.currentPage = jsonObject.getInt("current_page");
				requester.data.threadAuthorId = jsonObject.getString("thread_authorid");
				requester.data.forumId = jsonObject.getString("forum_id");
				requester.data.forumName = jsonObject.getString("forum_name");
				requester.data.threadSubject = jsonObject.getString("thread_subject");
				JSONArray RetTagJsonArray = jsonObject.getJSONArray("list");
				if (RetTagJsonArray != null) {
					JSONObject RetTagItemJsonBlock = new JSONObject();
					int len = RetTagJsonArray.length();
					for (int i = 0; i < len; i++) {
						RetTagItemJsonBlock = RetTagJsonArray.getJSONObject(i);
						// A floor without a message array throws, ending the whole parse with an
						// empty error.
						JSONArray PostContentsJsonArray = RetTagItemJsonBlock.getJSONArray("message");
						PostInfo floorInfo = new PostInfo();
						floorInfo.subject = RetTagItemJsonBlock.getString("subject");
						floorInfo.contents = PostDetailData.parseContents(PostContentsJsonArray);
						floorInfo.avatarStatus = RetTagItemJsonBlock.getString("avatarstatus");
						floorInfo.pid = RetTagItemJsonBlock.getString("pid");
						floorInfo.author = RetTagItemJsonBlock.getString("author");
						floorInfo.avatar = RetTagItemJsonBlock.getString("avatar");
						floorInfo.mobileFrom = RetTagItemJsonBlock.getString("mobile_from");
						floorInfo.bbsVersion = RetTagItemJsonBlock.getString("bbs_version");
						floorInfo.authorId = RetTagItemJsonBlock.getString("authorid");
						floorInfo.dateline = RetTagItemJsonBlock.getString("dateline");
						// position is read as an int, so a non-numeric value also throws.
						floorInfo.position = RetTagItemJsonBlock.getInt("position");
						floorInfo.hotRecommended = RetTagItemJsonBlock.getString("hotrecommended");
						floorInfo.isStick = RetTagItemJsonBlock.getString("isstick");
						// showstamp is optional. When it is present, stamp_tag must be too;
						// otherwise both fields keep their PostInfo defaults.
						if(RetTagItemJsonBlock.has("showstamp")){
							floorInfo.showStamp = RetTagItemJsonBlock.getInt("showstamp");
							floorInfo.stampTag = RetTagItemJsonBlock.getString("stamp_tag");
						}
						// Appended after any floors already in the shared list.
						requester.data.floorList.add(floorInfo);
					}
				}
				// Success is signalled only after every floor has parsed.
				requester.sendSuccess();
			} else {
				// The fallback resource string is used when the reply carries no message.
				requester.data.message = jsonObject.optString("message", requester.context.getResources()
						.getString(R.string.coolyou_http_get_entity_error));

				requester.sendError(requester.data.message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			requester.sendError("");
		}
	}
}
