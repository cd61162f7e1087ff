/*
 * Parses the detail reply for a single game. parse creates a fresh response, and parseJson copies
 * the header fields into the inherited setters, resets and refills the game fields, derives the
 * coming-soon status, looks up the package mode, then collects picture URLs. The lookup builds a
 * PackageKey from the package name, version name, numeric version code, download URL and game id,
 * then asks PackageModeRegistry for a match. JSON errors are thrown unchecked through rethrow.
 */
package com.du.gamefree.app;

import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;
import com.du.gamefree.bean.PackageInfoBase;

/**
 * 游戏详细信息接口
 */
public class GameDetailResponse extends PackageInfoBase {

	public static void warmUp() {
	}

	public static GameDetailResponse parse(String json) {
		GameDetailResponse response = new GameDetailResponse();
		response.parseJson(json);
		return response;
	}

	/**
	 * Starts with comingSoonStatus 2 and every other field null or zero.
	 */
	private GameDetailResponse() {
		this.gameId = null;
		this.gameName = null;
		this.gameSize = 0L;
		this.pkgName = null;
		this.downloadUrl = null;
		this.downloadTimes = 0L;
		this.versionName = null;
		this.versionCodeText = null;

		this.comingSoonStatus = 2;

		this.summary = null;
		this.description = null;
		this.imageUrl = null;

		this.bindGameId = null;

		this.packageMode = null;
		this.pictures = null;
	}

	/**
	 * Unlike the constructor, this leaves bindGameId and packageMode alone and empties the
	 * existing pictures list instead of dropping it, so repeated parses do not pile up pictures.
	 */
	private void reset() {
		this.gameId = null;
		this.gameName = null;
		this.gameSize = 0L;
		this.pkgName = null;
		this.downloadUrl = null;
		this.downloadTimes = 0L;
		this.versionName = null;
		this.versionCodeText = null;

		this.comingSoonStatus = 2;

		this.summary = null;
		this.description = null;
		this.imageUrl = null;

		if (this.pictures != null) {
			this.pictures.clear();
		}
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

			// Runs before the field reads; because every scalar field is assigned again below, its
			// lasting effect is the emptied pictures list.
			this.reset();
			this.gameId = reader.optString(jsonObj, "gameid");
			this.gameName = reader.optString(jsonObj,
					"gamename");
			this.gameSize = reader.optLong(jsonObj, "gamesize");
			this.pkgName = reader.optString(jsonObj,
					"pkgname");
			this.downloadUrl = reader.optString(jsonObj,
					"dlurl");
			this.downloadTimes = reader.optLong(jsonObj,
					"dltimes");
			this.versionName = reader.optString(jsonObj,
					"vername");
			this.versionCodeText = reader.optString(jsonObj,
					"vercode");
			this.summary = reader.optString(jsonObj, "summary");
			this.description = reader.optString(jsonObj,
					"description");
			this.imageUrl = reader.optString(jsonObj,
					"imgurl");
			this.bindGameId = reader.optString(jsonObj, "bindgameid");

			// check if comingsoon = 2
			String comingSoonStr = reader.optString(jsonObj,
					"comingsoon");
			// Only the exact string "2" gives 2. updatePackageMode below needs pkgName,
			// versionName, versionCodeText, downloadUrl and gameId to be read first.
			boolean isComingSoon = "2".equals(comingSoonStr);
			this.comingSoonStatus = isComingSoon ? 2 : 1;

			// fill package mode
			updatePackageMode();

			// The list is created once and then reused; with no pictures key it stays empty rather
			// than null.
			if (this.pictures == null) {
				this.pictures = new ArrayList();
			}
			if (jsonObj.has("pictures")) {
				JSONArray pictures = jsonObj.getJSONArray("pictures");
				for (int i = 0; i < pictures.length(); i++) {
					JSONObject picItem = pictures.getJSONObject(i);
					if (picItem != null) {
						// Each array entry must be an object holding an imgurl string, or a
						// JSONException goes out through rethrow; entries added before the failure
						// stay in the list.
						this.pictures.add(picItem.getString("imgurl"));
					}
				}
			}
		} catch (JSONException ex) {
			throw rethrow(ex);
		}
	}

	public void updatePackageMode() {
		// versionCodeText must be non-null here. "" is read as "0", so the key gets version 0; other
		// non-numeric text throws NumberFormatException.
		if (versionCodeText.equals("")) {
			// This rewrites the field itself, so after the call versionCodeText reads "0" instead
			// of being empty.
			versionCodeText = "0";
		}
		// fill package mode
		PackageKey packageKey = new PackageKey(this.pkgName,
				this.versionName, Integer.valueOf(this.versionCodeText), this.downloadUrl,
				this.gameId);

		Map packageKeys = PackageModeRegistry.queryPackageModes(packageKey);

		// With a null or empty map, packageMode keeps its earlier value, and reset does not clear
		// it.
		if ((packageKeys != null) && (packageKeys.size() > 0)) {
			this.packageMode = ((PackageMode) packageKeys.get(packageKey));
		}
	}

	/**
	 * Returns the live list, not a copy; it is null when parse was given null JSON.
	 */
	public List getPictures() {
		return this.pictures;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * gameinfo scheme
	 */
	public String gameId;
	public String gameName;
	public long gameSize;
	public String pkgName;
	public String downloadUrl;
	public long downloadTimes;
	public String versionName;
	public String versionCodeText;
	public int comingSoonStatus;
	public String imageUrl;

	public String summary;

	public String description;
	public String bindGameId;
	public volatile PackageMode packageMode;

	private ArrayList pictures;
}
