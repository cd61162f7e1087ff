/*
 * Parses a category-list reply into a PackageInfoBase. The static parse method creates an empty
 * response and fills it from the JSON text. The errorcode, errormsg and tag values go to the
 * inherited state, package-name and name setters, and the listcategory entries are handed to
 * GameListParser. A JSON syntax error escapes unchecked through rethrow.
 */
package com.du.gamefree.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.du.gamefree.protocol.JsonReader;
import com.du.gamefree.bean.PackageInfoBase;

/**
 * 游戏分类接口
 */
public class CategoryListResponse extends PackageInfoBase {
	
	public static void warmUp() {
	}

	public static CategoryListResponse parse(String json) {
		CategoryListResponse response = new CategoryListResponse();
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

			// parse category list
			if (this.categories == null && jsonObj.has("listcategory")) {
				this.categories = new ArrayList<CategoryInfo>();
			}

			GameListParser.parseCategoryList(jsonObj, this.categories);
		} catch (JSONException ex) {
			throw rethrow(ex);
		}
	}

	/* accessor/mutator */
	public List getCategories() {
		return this.categories;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private ArrayList categories;

}
