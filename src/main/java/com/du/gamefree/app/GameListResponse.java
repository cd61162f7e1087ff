/*
 * Parses a game-list reply that may also carry a coming-soon list. parse builds a response, and
 * parseJson stores errorcode, errormsg and tag through the inherited setters and reads gametotal
 * with optIntFromString. It then fills the coming-soon list and the main list through
 * GameListParser. JSON errors escape unchecked through rethrow.
 */
package com.du.gamefree.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;
import com.du.gamefree.bean.PackageInfoBase;

/**
 * 游戏列表接口, 可带即将上线列表
 */
public class GameListResponse extends PackageInfoBase {

	public static void warmUp() {
	}

	public static GameListResponse parse(String json) {
		GameListResponse response = new GameListResponse();
		response.parseJson(json);
		return response;
	}

	private void parseJson(String json) {
		if (json == null) {
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj == null) {
				return;
			}

			JsonReader reader = JsonReader.getInstance();
			int errorCode = reader.optInt(jsonObj, "errorcode");
			String errorMsg = reader.optString(jsonObj, "errormsg");
			String tag = reader.optString(jsonObj, "tag");
			setName(tag);
			setState(errorCode);
			setPackageName(errorMsg);

			this.totalCount = reader.optIntFromString(jsonObj,
					"gametotal");

			// parse coming soon list
			if (this.comingSoonList == null && jsonObj.has("listcoming")) {
				this.comingSoonList = new ArrayList<GameInfo>();
			}
			if (this.comingSoonList != null) {
				GameListParser.parseComingSoonList(jsonObj, this.comingSoonList);
			}

			// parse game list
			if (this.gameList == null) {
				this.gameList = new ArrayList<GameInfo>();
			}
			GameListParser.parseGameList(jsonObj, this.gameList);
		}

		catch (JSONException ex) {
			throw rethrow(ex);
		}
	}

	public int getTotal() {
		return this.totalCount;
	}

	private GameListResponse() {
		this.totalCount = 0;
	}

	/**
	 * Stores the given list itself, not a copy; the list must be an ArrayList, or the cast throws
	 * ClassCastException.
	 */
	public void setComingSoonList(List list) {
		this.comingSoonList = (ArrayList) list;
	}

	/* accessor/mutator */
	public List getComingSoonList() {
		return this.comingSoonList;
	}

	public List getGameList() {
		return this.gameList;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private volatile ArrayList gameList;
	private volatile int totalCount;
	private volatile ArrayList comingSoonList;
}
