/*
 * Lazy process-wide holder for one HttpClientImpl. getClient goes through getInstance, which
 * builds the holder, and with it the client, on the first call only.
 */
package com.du.gamefree.net;

/**
 * Holds one process-wide HttpClientImpl, created on first use.
 */
public class HttpClientHolder {

	private static final Object LOCK = new Object();

	private static HttpClientHolder instance = null;

	/**
	 * Set once by the private constructor and never replaced, so every caller shares the same
	 * client and its listener map.
	 */
	private HttpClientImpl client = null;

	private HttpClientHolder() {
		client = new HttpClientImpl();
	}

	/**
	 * Callers receive the client typed as the HttpClient interface.
	 */
	public static HttpClient getClient() {
		return getInstance().client;
	}

	private static HttpClientHolder getInstance() {
		// Creation is done under LOCK so that concurrent first calls build only one instance.
		synchronized (LOCK) {
			if (instance == null) {
				instance = new HttpClientHolder();
			}
		}

		return instance;
	}

}
