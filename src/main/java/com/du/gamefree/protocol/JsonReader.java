/*
 * Reads values from org.json objects with defaults instead of failures for absent keys. One lazily
 * created shared instance serves all callers. A null object, a null key or a missing key yields 0
 * or "".
 */
package com.du.gamefree.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {

	private static JsonReader instance = null;

	private JsonReader() {

	}

	public static JsonReader getInstance() {
		if(instance == null) {
			instance = new JsonReader();
		}
		return instance;
	}

	/**
	 * If the key is present but its value is not numeric, getInt still throws JSONException.
	 */
	public int optInt(JSONObject object, String key) throws JSONException {
		if(object != null && key != null) {
			if(object.has(key)) {
				return object.getInt(key);
			}
		}
		return 0;
	}
	
	/**
	 * The value is read as a string, and empty text counts as absent: "12" gives 12 and "" gives
	 * 0. Other non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	public int optIntFromString(JSONObject object, String key) throws JSONException {
		if(object != null && key != null) {
			if(object.has(key) && !"".equals(object.getString(key))) {
				return Integer.valueOf(object.getString(key));
			}
		}
		return 0;
	}

	/**
	 * Works the same way as optIntFromString but returns a long, so "" gives 0 and "9000000000"
	 * fits.
	 */
	public long optLong(JSONObject object, String key) throws JSONException {
		if(object != null && key != null) {
			if(object.has(key) && !"".equals(object.getString(key))) {
				return Long.valueOf(object.getString(key));
			}
		}
		return 0;
	}

	public String optString(JSONObject object, String key) throws JSONException {
		if(object != null && key != null) {
			if(object.has(key)) {
				return object.getString(key);
			}
		}
		return "";
	}

}
