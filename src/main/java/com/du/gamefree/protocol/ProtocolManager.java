/*
 * Gives callers one shared RequestBuilder. The builder sits inside a lazily created singleton, and
 * creation is synchronized so concurrent first calls build only one instance. The ResponseParser
 * made alongside the builder is never handed out.
 */
package com.du.gamefree.protocol;

public class ProtocolManager {
	private static ProtocolManager instance = null;
	private RequestBuilder requestBuilder = null;
	private ResponseParser responseParser = null;

	private ProtocolManager() {
		requestBuilder = new RequestBuilder();
		responseParser = new ResponseParser();
	}

	public static RequestBuilder getRequestBuilder() {
		return getInstance().getRequestBuilderInstance();
	}

	private static synchronized ProtocolManager getInstance() {
		if(instance == null) {
			instance = new ProtocolManager();
		}
		return instance;
	}

	private RequestBuilder getRequestBuilderInstance() {
		return requestBuilder;
	}

}
