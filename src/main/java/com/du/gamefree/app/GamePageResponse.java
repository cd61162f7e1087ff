/*
 * Parses one page of a game list. The static parse method fills a new response from JSON text:
 * errorcode, errormsg and tag go into the inherited setters, gametotal goes into totalCount
 * through optIntFromString, and the entries go into gameList through GameListParser. It follows
 * the same flow as GameListResponse but has no coming-soon list. JSON errors escape unchecked
 * through rethrow.
 */
package com.du.gamefree.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;
import com.du.gamefree.bean.PackageInfoBase;

/**
 * 游戏列表接口
 */
public class GamePageResponse extends PackageInfoBase {
	
	public static void warmUp() {
	}

	public static GamePageResponse parse(String json) {
		GamePageResponse response = new GamePageResponse();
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

			// parse game list
			if (this.gameList == null) {
				this.gameList = new ArrayList<GameInfo>();
			}

			GameListParser.parseGameList(jsonObj, this.gameList);
		} catch (JSONException ex) {
			throw rethrow(ex);
		}
	}

	public int getTotal() {
		return this.totalCount;
	}

	public List getGameList() {
		return this.gameList;
	}

	private GamePageResponse() {
		this.totalCount = 0;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private volatile int totalCount;
	private volatile ArrayList gameList;
}
