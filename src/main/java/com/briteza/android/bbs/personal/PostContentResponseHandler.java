package com.briteza.android.bbs.personal;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.briteza.android.bbs.post.PostDetailData;
import com.briteza.android.bbs.utils.TimeLogger;

/** 
 * 	请求成功或失败的回调监听
 */
class PostContentResponseHandler  extends AsyncHttpResponseHandler {
		final InfoListLoader loader;

		PostContentResponseHandler(InfoListLoader loader)
		{
			super();
			this.loader = loader;
		}
 
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			 loader.sendError();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] data) {
			InfoItem item;
			String result = new String(data);
			TimeLogger.addMessage("kupai_content_post",
		              "PostContentDataQuest  request onSuccess!");
			try
			{
				// The body must parse as a JSON object, and "result" must be "1" to count as
				// success. A missing "result" reads as "-1". Any other value, or a JSONException,
				// is reported to the loader through sendError.
				JSONObject object = new JSONObject(result);
				String s1 = object.optString("result", "-1");
				if(s1.equals("1"))
				{
					JSONArray jsonArray = object.getJSONArray("list");
					if(jsonArray != null)
					{
						JSONObject subObject = new JSONObject();
						int i1 = jsonArray.length();
						// only the first entry is read
						for(int j1 = 0; j1 < 1; j1++)
						{
							subObject = jsonArray.getJSONObject(j1);
							item = new InfoItem();
							JSONArray messageArray = subObject.getJSONArray("message");
							item.name = subObject.getString("subject");
							// The "dateline" field is stored in url, and VersionIntroHandler shows
							// it as the update time.
							item.url = subObject.getString("dateline");
							item.data = PostDetailData.parseContents(messageArray);
							loader.items.add(item);
						}
					}
					
					loader.sendResult();
				}
				else
				{
					loader.sendError();
				}
			}catch(JSONException e)
			{
				e.printStackTrace();
				loader.sendError();
			}
			
		}

	}
