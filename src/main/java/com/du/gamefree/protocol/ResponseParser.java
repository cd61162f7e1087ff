/*
 * Turns server response bodies into PackageInfoBase results. Every result reuses the same three
 * fields: name holds the response tag, state holds the error code, and packageName holds the error
 * message. A state of 1002 marks a parse failure in the upgrade and page-style parsers. The list
 * parsers read the common header first and read their payload array only when errorcode is 0. On
 * JSONException they return whatever was filled before the failure.
 */
package com.du.gamefree.protocol;

import android.text.TextUtils;

import com.du.gamefree.app.CategoryListResponse;
import com.du.gamefree.app.GameDetailResponse;
import com.du.gamefree.app.GameListResponse;
import com.du.gamefree.app.GamePageResponse;
import com.du.gamefree.mode.BaseAppInfo;
import com.du.gamefree.mode.UpdatableItem;
import com.du.gamefree.mode.UpdatableList;
import com.du.gamefree.mode.WhiteList;
import com.du.gamefree.bean.LocalPackageInfo;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.tools.DateParser;
import com.du.gamefree.tools.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * All three keys are required, so a missing key or a body that is not JSON throws
	 * JSONException.
	 */
	static ResponseBase parseBase(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		ResponseBase response = new ResponseBase();
		response.tag = json.getString("tag");
		response.errorCode = json.getInt("errorcode");
		response.errorMsg = json.getString("errormsg");
		return response;
	}

	/**
	 * Maps fields onto LocalPackageInfo as follows: tag to name, errorcode to state, errormsg to
	 * packageName, updatetype to updateType, apkurl to apkUrl, apkversion to apkVersion, apksize
	 * to apkSize, description to description. Any JSON error sets state 1002 with a fixed message.
	 */
	public static PackageInfoBase parseUpgrade(String result) {
		LocalPackageInfo base = new LocalPackageInfo();
		try {
			JSONObject obj = new JSONObject(result);
			int errorCode = obj.getInt("errorcode");
			String errorMsg = obj.getString("errormsg");
			base.setName(obj.getString("tag"));
			base.setState(errorCode);
			base.setPackageName(errorMsg);
			base.updateType = obj.getInt("updatetype");
			base.apkUrl = obj.getString("apkurl");
			base.apkVersion = obj.getString("apkversion");
			base.apkSize = obj.getString("apksize");
			base.description = obj.getString("description");
		} catch (JSONException ex) {
			// Fields read before the failing key keep their values. If "updatetype" is missing,
			// name is already set, but state and packageName are overwritten here.
			base.setState(1002);
			base.setPackageName("Json Parser Error");
		}

		return base;
	}

	/**
	 * A null body returns null without parsing. Any exception, not only JSONException, leads to a
	 * fallback built by parse(null) and marked 1002. If parse(null) itself throws, that exception
	 * leaves the method.
	 */
	public static PackageInfoBase parsePageList(String result) {
		GameListResponse base = null;
		try {
			if(result != null) {
				base = GameListResponse.parse(result);
			}
		} catch (Exception ex) {
			base = GameListResponse.parse(null);
			base.setState(1002);
			base.setPackageName("Json Parser Error");
		}
		return base;
	}

	public static PackageInfoBase parseCategoryList(String result) {
		CategoryListResponse base = null;
		try {
			if(result != null) {
				base = CategoryListResponse.parse(result);
			}
		} catch (Exception ex) {
			base = CategoryListResponse.parse(null);
			base.setState(1002);
			base.setPackageName("Json Parser Error");
		}
		return base;
	}
	
	public static PackageInfoBase parseGameDetail(String result) {
		GameDetailResponse base = null;
		try {
			if(result != null) {
				base = GameDetailResponse.parse(result);
			}
		} catch (Exception ex) {
			base = GameDetailResponse.parse(null);
			base.setState(1002);
			base.setPackageName("Json Parser Error");
		}
		return base;
	}
	
	public static PackageInfoBase parseCategoryPage(String result) {
		GamePageResponse base = null;
		try {
			if(result != null) {
				base = GamePageResponse.parse(result);
			}
		} catch (Exception ex) {
			base = GamePageResponse.parse(null);
			base.setState(1002);
			base.setPackageName("Json Parser Error");
		}
		return base;
	}

	/**
	 * The body is parsed twice: once by parseBase for the header and again for the array. Each
	 * package name becomes a BaseAppInfo with a null second argument. If parseBase fails, the list
	 * is returned with no header or items. If the array is missing or malformed, the header stays
	 * and no items are set.
	 */
	public static PackageInfoBase parsePackageList(String body) {
		WhiteList whiteList = new WhiteList();
		try {
			ResponseBase base = parseBase(body);
			whiteList.setName(base.tag);
			whiteList.setState(base.errorCode);
			whiteList.setPackageName(base.errorMsg);
			if(base.errorCode == 0) {
				JSONObject object = new JSONObject(body);
				JSONArray arr = object.getJSONArray("packages");
				int size = arr.length();
				List<BaseAppInfo> list = new ArrayList<BaseAppInfo>(size);
				for(int i = 0; i < size; i++) {
					String packageName = arr.getString(i);
					BaseAppInfo info = new BaseAppInfo(packageName, null);
					list.add(info);
				}
				whiteList.setItems(list);
				return whiteList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return whiteList;
	}

	/**
	 * A JSONException from any required item key, such as vername, dlurl or pkgname, abandons the
	 * whole array. The list then keeps the header but gets no items.
	 */
	public static PackageInfoBase parseUpdateList(String body) {
		UpdatableList updatableList = new UpdatableList();
		try {
			ResponseBase response = parseBase(body);
			updatableList.setName(response.tag);
			updatableList.setState(response.errorCode);
			updatableList.setPackageName(response.errorMsg);
			if(response.errorCode == 0) {

				JSONObject object = new JSONObject(body);
				JSONArray updateResults = object.getJSONArray("updateresults");
				int size = updateResults.length();
				List<UpdatableItem> items = new ArrayList<UpdatableItem>(size);
				for(int i = 0; i < size; i++) {

					JSONObject item = updateResults.getJSONObject(i);
					String versionName = item.getString("vername");
					int versionCode = StringUtils.parseIntSafe(item.getString("vercode"));
					String downUrl = item.getString("dlurl");
					String icon = item.getString("imgurl");
					long gameSize = 0;
					try {
						// A bad or missing "gamesize" is swallowed here, because even getString's
						// JSONException is caught. For example, "abc" leaves 0.
						gameSize = Long.parseLong(item.getString("gamesize"));
					} catch (Exception e) {}
					String publishDateText = item.getString("publishdate");
					Date date = DateParser.parseDate(publishDateText);
					// A publish date that DateParser cannot parse becomes 0.
					long publishDate = date == null ? 0L : date.getTime();
					String packageName = item.getString("pkgname");
					String gameId = null;
					if(item.has("gameid")) {
						gameId = item.getString("gameid");
					}
					String startAction = null;
					if(item.has("startaction"))
						startAction = item.getString("startaction");
					int updatable = StringUtils.parseIntSafe(item.getString("updatable"));
					// Only "updatable" equal to 1 enables direct update. Any other value, or text
					// that parseIntSafe rejects, leaves it false.
					boolean enableDirectUpdate = updatable == 1;
					String patchUrl = null;
					if(item.has("patchurl")) {
						patchUrl = item.getString("patchurl");
						// An empty "patchurl" is treated the same as an absent one.
						if(TextUtils.isEmpty(patchUrl)) {
							patchUrl = null;
						}
					}
					long patchSize = 0;
					if(item.has("patchsize")) {
						String sizeStr = item.getString("patchsize");
						try {
							patchSize = Long.parseLong(sizeStr);
						} catch (Exception e) {
							// nothing
						}
					}
					// A patch needs both a URL and a positive size. A "patchurl" of "x" with
					// "patchsize" "0" or "abc" gives canPatch false.
					boolean canPatch = (patchUrl != null) && (patchSize > 0);
					// Items keep the array's order. The third and eighth constructor arguments are
					// null, and the twelfth is false.
					items.add(new UpdatableItem(gameId, packageName, null, versionCode, versionName, downUrl, publishDate,
							null, gameSize, icon, startAction, false, enableDirectUpdate, canPatch, patchUrl, patchSize));
				}
				updatableList.setItems(items);
				return updatableList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updatableList;
	}

}
