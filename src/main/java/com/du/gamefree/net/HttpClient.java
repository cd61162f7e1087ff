package com.du.gamefree.net;

/**
 * Sends a request body to a URL in the background and reports the parsed answer to a listener.
 */
public interface HttpClient {

	/**
	 * Returns the id of the request, always positive.
	 */
	int sendRequest(String url, int tag, String body, HttpListener listener);

	/**
	 * The listener hears nothing more about this request.
	 */
	void cancelRequest(int requestId);
}
