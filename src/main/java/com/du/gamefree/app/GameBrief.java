/*
 * Holds a short game record read from one JSON object: the id, name and image URL, taken by key
 * through the shared JsonReader. The fields are volatile for reads from other threads.
 */
package com.du.gamefree.app;

import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;

public class GameBrief {
	public volatile String gameId = null;
	public volatile String gameName = null;
	public volatile String imageUrl = null;

	public GameBrief(JSONObject json) throws JSONException {
		JsonReader reader = JsonReader.getInstance();
		this.gameId = reader.optString(json, "gameid");
		this.gameName = reader.optString(json, "gamename");
		this.imageUrl = reader.optString(json, "imgurl");
	}
}
