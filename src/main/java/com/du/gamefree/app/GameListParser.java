/*
 * Appends parsed items to the caller's list, one array per method, passing each element object to
 * the matching model's JSON constructor. A null list also adds nothing. An element that is not an
 * object throws JSONException and leaves the items parsed before it in the list.
 */
package com.du.gamefree.app;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the arrays of the list answers: "listgame" (GameInfo), "listcoming" (GameBrief) and
 * "listcategory" (CategoryInfo). An absent array adds nothing.
 */
public class GameListParser {

	@SuppressWarnings("unchecked")
	public static void parseGameList(JSONObject json, List list) throws JSONException {
		JSONArray array = json.optJSONArray("listgame");
		if (array == null || list == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			// Items are appended, so a list that already holds an earlier page keeps it.
			list.add(new GameInfo(array.getJSONObject(i)));
		}
	}

	@SuppressWarnings("unchecked")
	public static void parseComingSoonList(JSONObject json, List list) throws JSONException {
		JSONArray array = json.optJSONArray("listcoming");
		if (array == null || list == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			list.add(new GameBrief(array.getJSONObject(i)));
		}
	}

	@SuppressWarnings("unchecked")
	public static void parseCategoryList(JSONObject json, List list) throws JSONException {
		JSONArray array = json.optJSONArray("listcategory");
		if (array == null || list == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			list.add(new CategoryInfo(array.getJSONObject(i)));
		}
	}
}
