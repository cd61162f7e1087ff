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
	 * Reads the envelope common to all responses. Throws JSONException if tag, errorcode or
	 * errormsg is missing.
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
	 * packageName, updatetype to count, apkurl to path, apkversion to md5, apksize to url,
	 * description to sign. Any JSON error sets state 1002 with a fixed message.
	 */
	public static PackageInfoBase parseUpgrade(String result) {
		LocalPackageInfo base = new LocalPackageInfo();
		try {
			JSONObject obj = new JSONObject(result);
			int local = obj.getInt("errorcode");
			String errorMsg = obj.getString("errormsg");
			base.setName(obj.getString("tag"));
			base.setState(local);
			base.setPackageName(errorMsg);
			base.count = obj.getInt("updatetype");
			base.path = obj.getString("apkurl");
			base.md5 = obj.getString("apkversion");
			base.url = obj.getString("apksize");
			base.sign = obj.getString("description");
		} catch (JSONException ex) {
			base.setState(1002);
			base.setPackageName("Json Parser Error");
		}

		return base;
	}

	/**
	 * Returns null when result is null.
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
	 * Envelope fields are copied before the items are read. On a nonzero errorcode the caller gets
	 * tag, state and message with no items. If the envelope itself fails to parse, an empty
	 * WhiteList is returned.
	 */
	public static PackageInfoBase parsePackageList(String paramString) {
		WhiteList walst = new WhiteList();
		try {
			ResponseBase base = parseBase(paramString);
			walst.setName(base.tag);
			walst.setState(base.errorCode);
			walst.setPackageName(base.errorMsg);
			// Only a zero errorcode carries the packages array of package-name strings.
			if(base.errorCode == 0) {
				JSONObject object = new JSONObject(paramString);
				JSONArray arr = object.getJSONArray("packages");
				int size = arr.length();
				List<BaseAppInfo> list = new ArrayList<BaseAppInfo>(size);
				for(int i = 0; i < size; i++) {
					String pkgstr = arr.getString(i);
					BaseAppInfo base2 = new BaseAppInfo(pkgstr, null);
					list.add(base2);
				}
				walst.setItems(list);
				return walst;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return walst;
	}

	/**
	 * Same envelope handling as parsePackageList. Items are read only for errorcode 0.
	 */
	public static PackageInfoBase parseUpdateList(String paramString) {
		UpdatableList localUpdatableList = new UpdatableList();
		try {
			ResponseBase localResponseBase = parseBase(paramString);
			localUpdatableList.setName(localResponseBase.tag);
			localUpdatableList.setState(localResponseBase.errorCode);
			localUpdatableList.setPackageName(localResponseBase.errorMsg);
			if(localResponseBase.errorCode == 0) {

				JSONObject localJSONObject = new JSONObject(paramString);
				JSONArray localJSONArray1 = localJSONObject.getJSONArray("updateresults");
				int size = localJSONArray1.length();
				List<UpdatableItem> localArrayList = new ArrayList<UpdatableItem>(size);
				for(int i = 0; i < size; i++) {

					// A missing vername, vercode, dlurl, imgurl, publishdate, pkgname or updatable
					// throws, which abandons the whole item list. The envelope fields already set
					// remain.
					JSONObject localJSONObject2 = localJSONArray1.getJSONObject(i);
					String versionName = localJSONObject2.getString("vername");
					int versionCode = StringUtils.parseIntSafe(localJSONObject2.getString("vercode"));
					String downUrl = localJSONObject2.getString("dlurl");
					String icon = localJSONObject2.getString("imgurl");
					// An absent or non-numeric gamesize leaves 0 instead of dropping the item.
					long size2 = 0;
					try {
						size2 = Long.parseLong(localJSONObject2.getString("gamesize"));
					} catch (Exception e) {}
					String str5 = localJSONObject2.getString("publishdate");
					Date localDate = DateParser.parseDate(str5);
					// A null date from DateParser is stored as 0.
					long publishDate = localDate == null ? 0L : localDate.getTime();
					String packageName = localJSONObject2.getString("pkgname");
					String gameId = null;
					// gameid and startaction are optional; when absent they stay null.
					if(localJSONObject2.has("gameid")) {
						gameId = localJSONObject2.getString("gameid");
					}
					String startAction = null;
					if(localJSONObject2.has("startaction"))
						startAction = localJSONObject2.getString("startaction");
					int istool2 = StringUtils.parseIntSafe(localJSONObject2.getString("updatable"));
					// Only "1" enables direct update; any other parsed value disables it.
					boolean enableDirectUpdate = istool2 == 1;
					String patchUrl = null;
					if(localJSONObject2.has("patchurl")) {
						patchUrl = localJSONObject2.getString("patchurl");
						// An empty patchurl is treated the same as an absent one.
						if(TextUtils.isEmpty(patchUrl)) {
							patchUrl = null;
						}
					}
					long str11 = 0;
					if(localJSONObject2.has("patchsize")) {
						String sizeStr = localJSONObject2.getString("patchsize");
						try {
							str11 = Long.parseLong(sizeStr);
						} catch (Exception e) {
							// nothing
						}
					}
					// Patching needs both a URL and a positive size. For example, patchsize "0" or
					// "abc" gives canPatch false.
					boolean canPatch = (patchUrl != null) && (str11 > 0);
					localArrayList.add(new UpdatableItem(gameId, packageName, null, versionCode, versionName, downUrl, publishDate,
							null, size2, icon, startAction, false, enableDirectUpdate, canPatch, patchUrl, str11));
				}
				localUpdatableList.setItems(localArrayList);
				return localUpdatableList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return localUpdatableList;
	}

}
