/*
 * Builds the JSON request bodies sent to the server, each returned as a string. Every public
 * method starts from buildBaseParams, which collects device, app, screen, push and network fields.
 * It then adds a numeric "tag" naming the request, written as text (for example "510"), plus that
 * request's own fields. The tags 700, 510, 521, 600, 520, 710 and 400 match the cases
 * ResponseDispatcher parses. Tag 100 has no case there. On JSONException each builder prints the
 * trace and returns "".
 */
package com.du.gamefree.protocol;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.du.gamefree.app.AppSettings;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.tools.AppInfo;
import com.du.gamefree.tools.NetworkInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {
	/**
	 * Any exception inside the try is printed and swallowed, so fields put before the failure stay
	 * and later ones are missing.
	 */
	private static JSONObject buildBaseParams() throws JSONException {
		JSONObject result = new JSONObject();
		Context context = GameTingApplication.getInstance().getApplicationContext();
		try {
			result.put("version", AppInfo.getVersionName());
			result.put("ua", Build.MODEL);
			result.put("os", Build.VERSION.RELEASE);
			result.put("imei", AppInfo.getImei());
			result.put("udid", AppInfo.getChannel());
			result.put("channel", AppInfo.getMetaData("BaiduMobAd_CHANNEL"));
			DisplayMetrics dm = GameTingApplication.getInstance().getResources().getDisplayMetrics();
			result.put("screenh", String.valueOf(dm.heightPixels));
			result.put("screenw", String.valueOf(dm.widthPixels));
			result.put("push_channelid", AppSettings.getInstance().getPushChannelId());
			result.put("push_userid", AppSettings.getInstance().getPushUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This step is outside the try, so a JSONException from put propagates to the caller. The
		// caller then returns "".
		NetworkInfo info = new NetworkInfo(context);
		result.put("connecttype", info.getConnectType(context));
		return result;
	}

	public String buildInitRequest() {
		String result = "";
		try {
			JSONObject json = buildBaseParams();
			// This init request sends only the base fields plus tag "100".
			json.put("tag", String.valueOf(100));
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String buildPageRequest(int num) {
		String result = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(510));
			// The page number is sent as text: num 3 gives "pageindex":"3".
			json.put("pageindex", String.valueOf(num));
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String buildCategoryPageRequest(String categoryId, int num) {
		String result = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(521));
			json.put("cateid", categoryId);
			json.put("pageindex", String.valueOf(num));
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String buildGameDetailRequest(String gameId, String packageName) {
		String result = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(600));
			json.put("pkgname", packageName);
			json.put("gameid", gameId);
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends one object per installed app under "packages". A null list throws
	 * NullPointerException, which is not caught, because only JSONException is handled. An empty
	 * list sends an empty array.
	 */
	public String buildUpdateCheckRequest(List<InstalledAppInfo> installedApps) {
		String str = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(700));
			int size = installedApps.size();
			JSONArray arr = new JSONArray();
			for(int i = 0; i < size; i++) {
				InstalledAppInfo app = installedApps.get(i);
				JSONObject appObj = new JSONObject();
				appObj.put("vername", String.valueOf(app.getVersion()));
				appObj.put("vercode", String.valueOf(app.getVersionInt()));
				// The "apkmd5" field is filled from getLabel().
				appObj.put("apkmd5", app.getLabel());
				appObj.put("pkgname", app.getPackageName());
				arr.put(appObj);
			}
			json.put("packages", arr);
			str = json.toString();
			return str;
		} catch (JSONException e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}
	
	public String buildCategoryListRequest() {
		String result = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(520));
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends the given package names as a plain string array under "packages", with tag "710".
	 */
	public String buildPackageListRequest(List<String> packageNames) {
		String str = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(710));
			int size = packageNames.size();
			JSONArray arr = new JSONArray();
			for(int i = 0; i < size; i++) {
				String packageName = packageNames.get(i);
				arr.put(packageName);
			}
			json.put("packages", arr);
			str = json.toString();
			return str;
		} catch (JSONException e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}
	
	public String buildUpgradeRequest() {
		String result = "";
		try {
			JSONObject json = buildBaseParams();
			json.put("tag", String.valueOf(400));
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
