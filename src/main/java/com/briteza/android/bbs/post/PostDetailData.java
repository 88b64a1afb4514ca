/*
 * Model for one page of a thread. It holds the thread-level fields filled by the response handler
 * and the list of floors. Static helpers turn a JSON content array into a ContentList of typed
 * items.
 */
package com.briteza.android.bbs.post;

import android.util.Log;

import com.briteza.android.bbs.content.ContentItem;
import com.briteza.android.bbs.content.ContentList;
import com.briteza.android.bbs.content.ImageContent;
import com.briteza.android.bbs.content.TextContent;
import com.briteza.android.bbs.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailData extends BaseModel {

	
	   public String result;
	    public String message;
	    public int totalPage;
	    public int replies;
	    public int recommendFlag;
	    public int recommendAdd;
	    public int favoriteFlag;
	    public int currentPage;
	    public String threadAuthorId;
	    public String threadSubject;
	    /**板块Id*/
	    public String forumId;
	    public String forumName;
	    /**
	     * Starts empty and is only appended to, one PostInfo per floor, so floors from several
	     * parses accumulate.
	     */
	    public List<PostInfo> floorList = new ArrayList<PostInfo>();
	    /**
	     * Returns null for a null array. Otherwise addItem is called once per element: an element
	     * that is not an object is logged and skipped, and an unknown type adds null.
	     */
	    public static ContentList parseContents(JSONArray jsonArray) {
			ContentList contents = null;
			if (jsonArray != null) {
				contents = new ContentList();
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					try {
						contents.addItem(parseContent(jsonArray.getJSONObject(i)));

					} catch (JSONException e) {
						e.printStackTrace();
						Log.i("PostContentInfo", "Resolve postContents failed!");
					}
				}
			}
			return contents;

		}

		/**
		 * Returns null for a null object, a missing type, or a type other than text or image. A
		 * missing content or url field still returns the typed item, without display text.
		 */
		private static ContentItem parseContent(JSONObject oJO) {
			if (oJO != null) {
				ContentItem tContent = null;
				String type = "";
				try {
					type = oJO.getString("type");

					// Readers render ImageContent as HTML text and TextContent as an image URL.
					if (type.equals("text")) {
						tContent = new ImageContent();
						tContent.setText(type);
						tContent.setDisplayText(oJO.getString("content"));
					} else if (type.equals("image")) {
						tContent = new TextContent();
						tContent.setText(type);
						tContent.setDisplayText(oJO.getString("url"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("PostContentInfo", "Resolve floorInfoContent failed!");
				}
				return tContent;
			} else
				return null;
		}
	    

}
