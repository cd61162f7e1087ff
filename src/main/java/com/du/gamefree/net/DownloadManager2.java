package com.du.gamefree.net;

/**
 * Holds one process-wide HttpClientImpl, created on first use.
 */
public class DownloadManager2 {

	private static final Object LOCK = new Object();

	private static DownloadManager2 instance = null;

	private HttpClientImpl manager = null;

	private DownloadManager2() {
		manager = new HttpClientImpl();
	}

	/**
	 * Callers receive the client typed as the HttpClient interface.
	 */
	public static HttpClient getManager() {
		return getInstance().manager;
	}

	private static DownloadManager2 getInstance() {
		// Creation is done under LOCK so that concurrent first calls build only one instance.
		synchronized (LOCK) {
			if (instance == null) {
				instance = new DownloadManager2();
			}
		}

		return instance;
	}

}
