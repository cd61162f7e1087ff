/*
 * Chooses the parser for a response body from the request tag it answers. The tags match those
 * written by RequestBuilder.
 */
package com.du.gamefree.protocol;

import com.du.gamefree.bean.PackageInfoBase;

public final class ResponseDispatcher {
	/**
	 * An unmatched tag, such as 100 or 0, returns null. A matched parser may also return null, for
	 * example a page parser given a null body.
	 */
	public static PackageInfoBase parseByTag(int tag,
			String body) {
		PackageInfoBase base = null;
		switch (tag) {
		case 700: {
			base = ResponseParser.parseUpdateList(body);
			break;
		}
		case 510: {
			base =ResponseParser.parsePageList(body);
			break;
		}
		case 521: {
			base =ResponseParser.parseCategoryPage(body);
			break;
		}
		case 600: {
			base =ResponseParser.parseGameDetail(body);
			break;
		}
		case 520: {
			base =ResponseParser.parseCategoryList(body);
			break;
		}
		case 710: {
			base =ResponseParser.parsePackageList(body);
			break;
		}
		case 400: {
			base =ResponseParser.parseUpgrade(body);
			break;
		}
			
		default:
			break;
		}
		return base;
	}

}
