/*
 * Carries the tag, errorcode and errormsg fields that parseBase reads from a response.
 */
package com.du.gamefree.protocol;

class ResponseBase {
	String tag;
	int errorCode;
	String errorMsg;
}
