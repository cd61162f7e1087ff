package com.du.gamefree.protocol;

import com.du.gamefree.bean.PackageInfoBase;

/**
 * Routes a response body to its parser using the same tag numbers RequestBuilder sends.
 */
public final class ResponseDispatcher {
	public static PackageInfoBase parseByTag(int paramInt,
			String paramString) {
		PackageInfoBase base = null;
		switch (paramInt) {
		case 700: {
			base = ResponseParser.parseUpdateList(paramString);
			break;
		}
		case 510: {
			base =ResponseParser.parsePageList(paramString);
			break;
		}
		case 521: {
			base =ResponseParser.parseCategoryPage(paramString);
			break;
		}
		case 600: {
			base =ResponseParser.parseGameDetail(paramString);
			break;
		}
		case 520: {
			base =ResponseParser.parseAckResult(paramString);
			break;
		}
		case 710: {
			base =ResponseParser.parsePackageList(paramString);
			break;
		}
		case 400: {
			base =ResponseParser.parseUpgrade(paramString);
			break;
		}
			
		// Tags without a parser, such as 100, return null.
		default:
			break;
		}
		return base;
	}

}
