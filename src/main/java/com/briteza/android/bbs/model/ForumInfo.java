/*
 * Builds forum details from a JSON object. parseForum reads required keys with getString, which
 * throws JSONException when one is missing, and hands the moderators and types arrays to the two
 * list parsers. Those parsers are lenient: a null array gives an empty list, and a malformed entry
 * is logged and skipped while the other entries are kept.
 */
package com.briteza.android.bbs.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumInfo extends BaseModel {

	/**
	 * True only when "isfavorite" is exactly "1"; optString makes the key optional.
	 */
	public boolean selected;
	
	/**
	 * These defaults apply only to instances not built by parseForum, which overwrites each one.
	 */
	public String favTimes = "0";
	public String todayPosts = "0";
	public String threads = "0";
	public String posts = "0";
	public String description = "";
	
	public String id;
	public List<Moderator> moderators;
	public List<ForumType> types;
	public String name3;
	public String icon;
	
	public static ForumInfo parseForum(JSONObject json) throws JSONException {
		ForumInfo info = new ForumInfo();
		
		info.id = json.getString("fid");
		info.name3 = json.getString("name");
		info.favTimes = json.getString("favtimes");
		info.todayPosts = json.getString("todayposts");
		info.icon = json.getString("icon");
		info.threads = json.getString("threads");
		info.posts = json.getString("posts");
		// getJSONArray throws when "moderators" or "types" is missing, so both keys are required
		// here even though the list parsers accept null.
		info.moderators = parseModerators(json.getJSONArray("moderators"));
		info.types = parseTypes(json.getJSONArray("types"));
		info.description = json.getString("description");
		info.selected = "1".equals(json.optString("isfavorite"));
		
		return info;
	}
	
	/**
	 * An entry without "name" or "uid" is skipped. Example: three entries where the second has no
	 * uid give a list of two.
	 */
	public static List<Moderator> parseModerators(JSONArray array) {
		List<Moderator> list = new ArrayList<Moderator>();

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject object = array.getJSONObject(i);
					Moderator moderator = new Moderator();
					moderator.name4 = object.getString("name");
					moderator.uid = object.getString("uid");
					if (moderator != null) {
						list.add(moderator);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Same rules as parseModerators: an entry without "name" or "typeid" is skipped, and the
	 * others keep their order.
	 */
	public static List<ForumType> parseTypes(JSONArray array) {
		List<ForumType> list = new ArrayList<ForumType>();

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject object = array.getJSONObject(i);
					ForumType forumType = new ForumType();
					forumType.name5 = object.getString("name");
					forumType.typeId = object.getString("typeid");
					if (forumType != null) {
						list.add(forumType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
