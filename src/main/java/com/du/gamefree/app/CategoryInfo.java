/*
 * Holds one game category read from a JSON object, taking the name, id and image URL by their
 * short keys through the shared JsonReader.
 */
package com.du.gamefree.app;

import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;

public class CategoryInfo {

	public volatile String categoryName = null;
	public volatile String categoryId = null;
	public volatile String imageUrl = null;

	/**
	 * The fields are volatile, so values set here are visible to other threads that read them.
	 */
	public CategoryInfo(JSONObject json) throws JSONException {
		JsonReader reader = JsonReader.getInstance();
		this.categoryName = reader.optString(json, "catename");
		this.categoryId = reader.optString(json, "cateid");
		this.imageUrl = reader.optString(json, "imgurl");
	}

}
