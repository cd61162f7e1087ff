/*
 * Singleton that sends each game-hall request through the shared HttpClient to a single endpoint,
 * telling requests apart by a numeric tag, and routes each reply back to the caller's
 * RequestCallback. Callbacks are stored in a SparseArray keyed by the request id that sendRequest
 * returns. This class is passed as the HttpListener, so onError and onResponse can look those
 * callbacks up. Each reply removes its entry, so a callback fires at most once per request. The
 * requestId field is overwritten by every send.
 */
package com.du.gamefree.tools;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.protocol.ProtocolManager;
import com.du.gamefree.net.HttpClientHolder;
import com.du.gamefree.net.HttpClient;
import com.du.gamefree.net.HttpListener;
import com.du.gamefree.net.HttpResponse;
import com.du.gamefree.bean.PackageInfoBase;

import java.util.List;

public class FreeGameManager implements HttpListener {

    private static FreeGameManager instance;

    private HttpClient httpClient;

    /**
     * Maps a request id to the RequestCallback registered for it. An entry lives from putCallback
     * until the first error or response for that id.
     */
    private SparseArray callbacks = new SparseArray();

    /**
     * Id of the latest request sent by any request method; the getLastRequestId variants read it
     * back.
     */
    private int requestId;


    private FreeGameManager() {
        httpClient = HttpClientHolder.getClient();
    }

    public static FreeGameManager getInstance() {
        if (instance == null) {
            instance = new FreeGameManager();
        }
        return instance;
    }


    private void removeCallback(int requestId) {
        callbacks.remove(requestId);
    }

    private void putCallback(int requestId, RequestCallback callback) {
        callbacks.put(requestId, callback);
    }

    // No callback is registered for this request
    public int requestInit(RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                100, ProtocolManager.getRequestBuilder().buildInitRequest(), this);
        return requestId;
    }

    /**
     * Returns the id of whatever request was sent last, whichever method sent it.
     */
    public int getLastRequestId(String tag, RequestCallback callback) {
        return requestId;
    }

    public int requestGames(int page, RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                510, ProtocolManager.getRequestBuilder().buildPageRequest(page), this);
        // The callback must be registered under the id returned by sendRequest, because onError
        // and onResponse look it up by that id.
        putCallback(requestId, callback);
        return requestId;
    }

    public int getLastRequestId(String tag, String str, List list, RequestCallback callback) {
        return requestId;
    }

    public int requestGameTypes(RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                520, ProtocolManager.getRequestBuilder().buildCategoryListRequest(), this);
        putCallback(requestId, callback);
        return requestId;
    }

    public int getLastRequestId(String val, List list, RequestCallback callback) {
        return this.requestId;
    }

    public int requestCategoryGames(String categoryId, int page, RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                521, ProtocolManager.getRequestBuilder().buildCategoryPageRequest(categoryId, page), this);
        putCallback(requestId, callback);
        return requestId;
    }

    public int requestGameInfo(String gameId, String pkgName, RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                600, ProtocolManager.getRequestBuilder().buildGameDetailRequest(gameId, pkgName), this);
        putCallback(requestId, callback);
        return requestId;
    }

    public int requestGameUpdates(List installedApps, RequestCallback callback) {
        this.requestId = this.httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                700, ProtocolManager.getRequestBuilder().buildUpdateCheckRequest(installedApps), this);
        this.putCallback(this.requestId, callback);
        return requestId;
    }

    public void cancelRequest(int requestId) {
        this.httpClient.cancelRequest(requestId);
    }

    public int getLastRequestId2(String string, RequestCallback callback) {
        return this.requestId;
    }

    @Override
    public void onError(int tag, int requestId, int errCode, String errMsg) {
        // Ids with no entry, such as the init request, are ignored here, and the removal below is
        // then a no-op.
        RequestCallback callback = (RequestCallback) this.callbacks.get(requestId);
        if (callback != null) {
            callback.onError(tag, requestId, errCode, errMsg);
        }
        this.removeCallback(requestId);
    }

    @Override
    public void onResponse(int tag, PackageInfoBase packageInfo, int requestId) {
        // The callback is removed after delivery, so a repeated response for the same id finds
        // nothing.
        RequestCallback callback = (RequestCallback) this.callbacks.get(requestId);
        if (callback != null) {
            packageInfo.setVersionCode(requestId);
            callback.onResponse(packageInfo);
        }
        this.removeCallback(requestId);
    }

    /**
     * Progress updates and raw HttpResponse replies are dropped, so callers only ever see parsed
     * PackageInfoBase results or errors.
     */
    @Override
    public void onProgress(long total, long progress, int requestId) {
        // do nothing
    }

    @Override
    public void onResponse(HttpResponse responseBase, int requestId) {
        // do nothing
    }

    public int requestGameStatusByIds(List ids, RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                710, ProtocolManager.getRequestBuilder().buildPackageListRequest(ids), this);
        putCallback(requestId, callback);
        return requestId;
    }

    public int getLastRequestId(String string, String str, RequestCallback callback) {
        return this.requestId;
    }

    /**
     * Counts a launch through an action under statKey, kept locally like the statistics classes.
     */
    public void recordStat(String statKey, RequestCallback callback) {
        // Read, increment and write on the "stat" preferences. A missing key counts from 0, so the
        // first call stores 1, and commit writes synchronously.
        SharedPreferences prefs = GameTingApplication.getInstance().getSharedPreferences("stat", 0);
        prefs.edit().putInt(statKey, prefs.getInt(statKey, 0) + 1).commit();
    }

    public int requestConfig(RequestCallback callback) {
        requestId = httpClient.sendRequest("http://gamehall.example/gamehall/freegame",
                400, ProtocolManager.getRequestBuilder().buildUpgradeRequest(), this);
        putCallback(requestId, callback);
        return requestId;
    }

}
