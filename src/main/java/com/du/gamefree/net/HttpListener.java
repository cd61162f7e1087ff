/*
 * Callback set for HttpClient requests. HttpClientImpl calls only onError and the tag-based
 * onResponse, at most once per request.
 */
package com.du.gamefree.net;

import com.du.gamefree.bean.PackageInfoBase;

/**
 * Receives the outcome of a request sent through HttpClient, on the main thread.
 */
public interface HttpListener {

	void onError(int tag, int requestId, int errorCode, String errorMsg);

	void onResponse(int tag, PackageInfoBase info, int requestId);

	void onProgress(long total, long progress, int requestId);

	void onResponse(HttpResponse response, int requestId);
}
